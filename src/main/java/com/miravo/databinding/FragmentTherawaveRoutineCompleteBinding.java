/*
 * Collects the views of the fragment_therawave_routine_complete layout into one object with a
 * typed, non-null field for each view, so callers can reach any view without looking up its id
 * themselves. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * thirty-six descendant ids in a fixed order and hands the root and every found view to the
 * private constructor. bind can also be called on its own for a tree inflated elsewhere. If any
 * lookup fails, no instance is created and a NullPointerException names the first id that was not
 * found. All fields are final, so a binding refers to the same views for its whole life.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Callers get instances only through inflate or bind, because the constructor is private.
 */
public final class FragmentTherawaveRoutineCompleteBinding implements ViewBinding {
  /**
   * This field is private and is exposed only through getRoot(). It is the same view that was
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final MaterialButton btnBookmark;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnEnableHR;

  @NonNull
  public final MaterialCardView cardRoutineBg;

  @NonNull
  public final View centerDividerView;

  @NonNull
  public final ConstraintLayout constraintAverageHR;

  @NonNull
  public final ConstraintLayout constraintEndingHR;

  @NonNull
  public final ConstraintLayout constraintMinHR;

  @NonNull
  public final ConstraintLayout constraintStartingHR;

  @NonNull
  public final ConstraintLayout enableHRPermission;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility sets the visibility of
   * every view it references in the layout, so one call on this field shows or hides those views
   * together.
   */
  @NonNull
  public final Group goggleGroup;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  @NonNull
  public final AppCompatImageView imgRoutine;

  @NonNull
  public final AppCompatImageView imgRoutineBg;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivCompleted;

  @NonNull
  public final AppCompatImageView ivHeartRate;

  @NonNull
  public final AppCompatTextView lblAverageHR;

  @NonNull
  public final AppCompatTextView lblAverageHRValue;

  @NonNull
  public final AppCompatTextView lblAverageHRValueLbl;

  @NonNull
  public final AppCompatTextView lblEndBPM;

  @NonNull
  public final AppCompatTextView lblEndingHR;

  @NonNull
  public final AppCompatTextView lblEndingHRValue;

  @NonNull
  public final AppCompatTextView lblMinHR;

  @NonNull
  public final AppCompatTextView lblMinHRLbl;

  @NonNull
  public final AppCompatTextView lblMinHRValue;

  @NonNull
  public final AppCompatTextView lblStartBPM;

  @NonNull
  public final AppCompatTextView lblStartingHR;

  @NonNull
  public final AppCompatTextView lblStartingHRValue;

  /**
   * This view is found by findChildViewById, which searches only below the root, so it is never
   * the same view that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final View topDividerView;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtHRPermissionSubTitle;

  @NonNull
  public final AppCompatTextView txtHRPermissionTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The parameter order must match the argument list at the end of bind. Many parameters share a
   * type, for example the run of AppCompatTextView labels, so two swapped arguments would still
   * compile but would wire each field to the other's view.
   */
  private FragmentTherawaveRoutineCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDividerView, @NonNull MaterialButton btnBookmark,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnEnableHR,
      @NonNull MaterialCardView cardRoutineBg, @NonNull View centerDividerView,
      @NonNull ConstraintLayout constraintAverageHR, @NonNull ConstraintLayout constraintEndingHR,
      @NonNull ConstraintLayout constraintMinHR, @NonNull ConstraintLayout constraintStartingHR,
      @NonNull ConstraintLayout enableHRPermission, @NonNull Group goggleGroup,
      @NonNull AppCompatImageView imgCenterIcon, @NonNull AppCompatImageView imgRoutine,
      @NonNull AppCompatImageView imgRoutineBg, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivCompleted, @NonNull AppCompatImageView ivHeartRate,
      @NonNull AppCompatTextView lblAverageHR, @NonNull AppCompatTextView lblAverageHRValue,
      @NonNull AppCompatTextView lblAverageHRValueLbl, @NonNull AppCompatTextView lblEndBPM,
      @NonNull AppCompatTextView lblEndingHR, @NonNull AppCompatTextView lblEndingHRValue,
      @NonNull AppCompatTextView lblMinHR, @NonNull AppCompatTextView lblMinHRLbl,
      @NonNull AppCompatTextView lblMinHRValue, @NonNull AppCompatTextView lblStartBPM,
      @NonNull AppCompatTextView lblStartingHR, @NonNull AppCompatTextView lblStartingHRValue,
      @NonNull ConstraintLayout mainContainer, @NonNull View topDividerView,
      @NonNull AppCompatTextView txtDescriptions, @NonNull AppCompatTextView txtHRPermissionSubTitle,
      @NonNull AppCompatTextView txtHRPermissionTitle, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.bottomDividerView = bottomDividerView;
    this.btnBookmark = btnBookmark;
    this.btnContinue = btnContinue;
    this.btnEnableHR = btnEnableHR;
    this.cardRoutineBg = cardRoutineBg;
    this.centerDividerView = centerDividerView;
    this.constraintAverageHR = constraintAverageHR;
    this.constraintEndingHR = constraintEndingHR;
    this.constraintMinHR = constraintMinHR;
    this.constraintStartingHR = constraintStartingHR;
    this.enableHRPermission = enableHRPermission;
    this.goggleGroup = goggleGroup;
    this.imgCenterIcon = imgCenterIcon;
    this.imgRoutine = imgRoutine;
    this.imgRoutineBg = imgRoutineBg;
    this.ivArrow = ivArrow;
    this.ivCompleted = ivCompleted;
    this.ivHeartRate = ivHeartRate;
    this.lblAverageHR = lblAverageHR;
    this.lblAverageHRValue = lblAverageHRValue;
    this.lblAverageHRValueLbl = lblAverageHRValueLbl;
    this.lblEndBPM = lblEndBPM;
    this.lblEndingHR = lblEndingHR;
    this.lblEndingHRValue = lblEndingHRValue;
    this.lblMinHR = lblMinHR;
    this.lblMinHRLbl = lblMinHRLbl;
    this.lblMinHRValue = lblMinHRValue;
    this.lblStartBPM = lblStartBPM;
    this.lblStartingHR = lblStartingHR;
    this.lblStartingHRValue = lblStartingHRValue;
    this.mainContainer = mainContainer;
    this.topDividerView = topDividerView;
    this.txtDescriptions = txtDescriptions;
    this.txtHRPermissionSubTitle = txtHRPermissionSubTitle;
    this.txtHRPermissionTitle = txtHRPermissionTitle;
    this.txtTitle = txtTitle;
  }

  /**
   * This overrides ViewBinding.getRoot() with the narrower ConstraintLayout return type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
   * container; the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentTherawaveRoutineCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the layout
   * is inflated first and then parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentTherawaveRoutineCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted. With true, the inflater would
    // return parent rather than the layout's own root, and bind needs that root. parent is still
    // passed so that it supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_therawave_routine_complete, parent, false);
    if (attachToParent) {
      // Attaching after inflation adds the root as the last child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure, so when several ids are absent, only
   * the earliest one is reported. For example, if both btnBookmark and txtTitle are missing, the
   * break happens at btnBookmark, the second lookup, and txtTitle is never searched. Each found
   * view is cast to its declared type when assigned, so an id that sits on a view of another class
   * throws ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static FragmentTherawaveRoutineCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block stands in for thirty-six nested ifs. Any failed lookup breaks out to the
    // throw below it, and only the path where every lookup succeeds reaches the return inside the
    // block.
    missingId: {
      id = R.id.bottomDividerView;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It returns null when no match exists, or when rootView is not a ViewGroup, which
      // makes every lookup fail at this first id.
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.btnBookmark;
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnEnableHR;
      MaterialButton btnEnableHR = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableHR == null) {
        break missingId;
      }

      id = R.id.cardRoutineBg;
      MaterialCardView cardRoutineBg = ViewBindings.findChildViewById(rootView, id);
      if (cardRoutineBg == null) {
        break missingId;
      }

      id = R.id.centerDividerView;
      View centerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (centerDividerView == null) {
        break missingId;
      }

      id = R.id.constraintAverageHR;
      ConstraintLayout constraintAverageHR = ViewBindings.findChildViewById(rootView, id);
      if (constraintAverageHR == null) {
        break missingId;
      }

      id = R.id.constraintEndingHR;
      ConstraintLayout constraintEndingHR = ViewBindings.findChildViewById(rootView, id);
      if (constraintEndingHR == null) {
        break missingId;
      }

      id = R.id.constraintMinHR;
      ConstraintLayout constraintMinHR = ViewBindings.findChildViewById(rootView, id);
      if (constraintMinHR == null) {
        break missingId;
      }

      id = R.id.constraintStartingHR;
      ConstraintLayout constraintStartingHR = ViewBindings.findChildViewById(rootView, id);
      if (constraintStartingHR == null) {
        break missingId;
      }

      id = R.id.enableHRPermission;
      ConstraintLayout enableHRPermission = ViewBindings.findChildViewById(rootView, id);
      if (enableHRPermission == null) {
        break missingId;
      }

      id = R.id.goggleGroup;
      // A Group is an ordinary view in the hierarchy, so it is found by id and checked for null
      // like the others.
      Group goggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (goggleGroup == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.imgRoutine;
      AppCompatImageView imgRoutine = ViewBindings.findChildViewById(rootView, id);
      if (imgRoutine == null) {
        break missingId;
      }

      id = R.id.imgRoutineBg;
      AppCompatImageView imgRoutineBg = ViewBindings.findChildViewById(rootView, id);
      if (imgRoutineBg == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCompleted;
      AppCompatImageView ivCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleted == null) {
        break missingId;
      }

      id = R.id.ivHeartRate;
      AppCompatImageView ivHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartRate == null) {
        break missingId;
      }

      id = R.id.lblAverageHR;
      AppCompatTextView lblAverageHR = ViewBindings.findChildViewById(rootView, id);
      if (lblAverageHR == null) {
        break missingId;
      }

      id = R.id.lblAverageHRValue;
      AppCompatTextView lblAverageHRValue = ViewBindings.findChildViewById(rootView, id);
      if (lblAverageHRValue == null) {
        break missingId;
      }

      id = R.id.lblAverageHRValueLbl;
      AppCompatTextView lblAverageHRValueLbl = ViewBindings.findChildViewById(rootView, id);
      if (lblAverageHRValueLbl == null) {
        break missingId;
      }

      id = R.id.lblEndBPM;
      AppCompatTextView lblEndBPM = ViewBindings.findChildViewById(rootView, id);
      if (lblEndBPM == null) {
        break missingId;
      }

      id = R.id.lblEndingHR;
      AppCompatTextView lblEndingHR = ViewBindings.findChildViewById(rootView, id);
      if (lblEndingHR == null) {
        break missingId;
      }

      id = R.id.lblEndingHRValue;
      AppCompatTextView lblEndingHRValue = ViewBindings.findChildViewById(rootView, id);
      if (lblEndingHRValue == null) {
        break missingId;
      }

      id = R.id.lblMinHR;
      AppCompatTextView lblMinHR = ViewBindings.findChildViewById(rootView, id);
      if (lblMinHR == null) {
        break missingId;
      }

      id = R.id.lblMinHRLbl;
      AppCompatTextView lblMinHRLbl = ViewBindings.findChildViewById(rootView, id);
      if (lblMinHRLbl == null) {
        break missingId;
      }

      id = R.id.lblMinHRValue;
      AppCompatTextView lblMinHRValue = ViewBindings.findChildViewById(rootView, id);
      if (lblMinHRValue == null) {
        break missingId;
      }

      id = R.id.lblStartBPM;
      AppCompatTextView lblStartBPM = ViewBindings.findChildViewById(rootView, id);
      if (lblStartBPM == null) {
        break missingId;
      }

      id = R.id.lblStartingHR;
      AppCompatTextView lblStartingHR = ViewBindings.findChildViewById(rootView, id);
      if (lblStartingHR == null) {
        break missingId;
      }

      id = R.id.lblStartingHRValue;
      AppCompatTextView lblStartingHRValue = ViewBindings.findChildViewById(rootView, id);
      if (lblStartingHRValue == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      // This lookup succeeds only for a nested view with this id. An id carried by the root itself
      // would not match here.
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtHRPermissionSubTitle;
      AppCompatTextView txtHRPermissionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHRPermissionSubTitle == null) {
        break missingId;
      }

      id = R.id.txtHRPermissionTitle;
      AppCompatTextView txtHRPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHRPermissionTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, after every lookup has passed. A layout whose root is
      // not a ConstraintLayout therefore fails with ClassCastException, not the missing-view
      // message.
      return new FragmentTherawaveRoutineCompleteBinding((ConstraintLayout) rootView,
          bottomDividerView, btnBookmark, btnContinue, btnEnableHR, cardRoutineBg,
          centerDividerView, constraintAverageHR, constraintEndingHR, constraintMinHR,
          constraintStartingHR, enableHRPermission, goggleGroup, imgCenterIcon, imgRoutine,
          imgRoutineBg, ivArrow, ivCompleted, ivHeartRate, lblAverageHR, lblAverageHRValue,
          lblAverageHRValueLbl, lblEndBPM, lblEndingHR, lblEndingHRValue, lblMinHR, lblMinHRLbl,
          lblMinHRValue, lblStartBPM, lblStartingHR, lblStartingHRValue, mainContainer,
          topDividerView, txtDescriptions, txtHRPermissionSubTitle, txtHRPermissionTitle, txtTitle);
    }
    // id still holds the value set just before the failing lookup. getResourceName gives it in
    // package:type/name form, so the message reads, for example, "Missing required view with ID:
    // com.miravo:id/btnBookmark".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means that bind and both inflate overloads either return
    // a binding with every field non-null or end in an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
