/*
 * Binds the views of the fragment_pre_routine_ra layout to typed final fields, so callers reach
 * them without repeated lookups. An instance comes from inflate, which builds the view tree from
 * the layout resource, or from bind when the tree already exists; inflate always ends in bind.
 * bind looks up each required id under the root, wraps the included play-state subtree in its own
 * binding, and only then calls the private constructor. Every field is final and set once, so an
 * instance describes exactly one inflated tree, and getRoot returns that tree's ConstraintLayout
 * root.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so the static inflate and bind methods are the only way to get an instance.
 */
public final class FragmentPreRoutineRaBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object as rootConstraint, because
   * bind passes the root, cast to ConstraintLayout, for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBookmark;

  /**
   * Typed as a plain View, so the lookup accepts any view class at this id, and callers can use
   * only View methods on it without a cast.
   */
  @NonNull
  public final View btnGarments;

  @NonNull
  public final View btnPreferences;

  @NonNull
  public final View btnZones;

  @NonNull
  public final ConstraintLayout constraintController;

  @NonNull
  public final ConstraintLayout constraintPressure;

  @NonNull
  public final ConstraintLayout constraintTime;

  /**
   * A ConstraintLayout Group: a visibility change made on it applies to every view it references
   * in the layout, so those views are shown or hidden together rather than one at a time.
   */
  @NonNull
  public final Group groupRaGarment;

  @NonNull
  public final Group groupRaPreferences;

  @NonNull
  public final Group groupZoneControl;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivPressure;

  @NonNull
  public final AppCompatImageView ivPressureSettingSwitch;

  @NonNull
  public final AppCompatImageView ivRaGarment;

  @NonNull
  public final AppCompatImageView ivRaPreferences;

  @NonNull
  public final AppCompatImageView ivRaZoneControl;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final AppCompatImageView ivTime;

  @NonNull
  public final AppCompatImageView ivTimeSettingSwitch;

  @NonNull
  public final AppCompatTextView lblPressure;

  @NonNull
  public final AppCompatTextView lblPressureLbl;

  @NonNull
  public final AppCompatTextView lblPressureValue;

  @NonNull
  public final AppCompatTextView lblRaGarment;

  @NonNull
  public final AppCompatTextView lblRaGarmentValue;

  @NonNull
  public final AppCompatTextView lblRaPreferences;

  /**
   * Declared as a MaterialButton, not a text view like the other lbl fields, so bind expects a
   * MaterialButton at this id despite the prefix.
   */
  @NonNull
  public final MaterialButton lblRaRestoreDefault;

  @NonNull
  public final AppCompatTextView lblRaZoneControl;

  @NonNull
  public final AppCompatTextView lblSetting;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final AppCompatTextView lblTime;

  @NonNull
  public final AppCompatTextView lblTimeLbl;

  @NonNull
  public final AppCompatTextView lblTimeValue;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Holds the nested binding built from the included view, not the raw View, so the included
   * layout's own views are reached through this object's fields.
   */
  @NonNull
  public final ViewPreRoutinePlayStateBinding preRoutinePlayState;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it never causes a
   * missing-view failure and always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  /**
   * Guidelines are zero-size anchors that other views in the ConstraintLayout constrain against;
   * they are stored so their positions can be read or moved at runtime.
   */
  @NonNull
  public final Guideline verticalEndGuideline;

  @NonNull
  public final Guideline verticalStartGuideline;

  @NonNull
  public final View viewLinePreferences;

  @NonNull
  public final View viewLineZoneControl;

  private FragmentPreRoutineRaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBookmark, @NonNull View btnGarments, @NonNull View btnPreferences,
      @NonNull View btnZones, @NonNull ConstraintLayout constraintController,
      @NonNull ConstraintLayout constraintPressure, @NonNull ConstraintLayout constraintTime,
      @NonNull Group groupRaGarment, @NonNull Group groupRaPreferences,
      @NonNull Group groupZoneControl, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivPressure,
      @NonNull AppCompatImageView ivPressureSettingSwitch, @NonNull AppCompatImageView ivRaGarment,
      @NonNull AppCompatImageView ivRaPreferences, @NonNull AppCompatImageView ivRaZoneControl,
      @NonNull AppCompatImageView ivShare, @NonNull AppCompatImageView ivTime,
      @NonNull AppCompatImageView ivTimeSettingSwitch, @NonNull AppCompatTextView lblPressure,
      @NonNull AppCompatTextView lblPressureLbl, @NonNull AppCompatTextView lblPressureValue,
      @NonNull AppCompatTextView lblRaGarment, @NonNull AppCompatTextView lblRaGarmentValue,
      @NonNull AppCompatTextView lblRaPreferences, @NonNull MaterialButton lblRaRestoreDefault,
      @NonNull AppCompatTextView lblRaZoneControl, @NonNull AppCompatTextView lblSetting,
      @NonNull AppCompatTextView lblSubTitle, @NonNull AppCompatTextView lblTime,
      @NonNull AppCompatTextView lblTimeLbl, @NonNull AppCompatTextView lblTimeValue,
      @NonNull AppCompatTextView lblTitle, @NonNull LinearLayout lyStickyView,
      @NonNull NestedScrollView nestedScroll,
      @NonNull ViewPreRoutinePlayStateBinding preRoutinePlayState,
      @NonNull ConstraintLayout rootConstraint, @NonNull Guideline verticalEndGuideline,
      @NonNull Guideline verticalStartGuideline, @NonNull View viewLinePreferences,
      @NonNull View viewLineZoneControl) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnGarments = btnGarments;
    this.btnPreferences = btnPreferences;
    this.btnZones = btnZones;
    this.constraintController = constraintController;
    this.constraintPressure = constraintPressure;
    this.constraintTime = constraintTime;
    this.groupRaGarment = groupRaGarment;
    this.groupRaPreferences = groupRaPreferences;
    this.groupZoneControl = groupZoneControl;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivPressure = ivPressure;
    this.ivPressureSettingSwitch = ivPressureSettingSwitch;
    this.ivRaGarment = ivRaGarment;
    this.ivRaPreferences = ivRaPreferences;
    this.ivRaZoneControl = ivRaZoneControl;
    this.ivShare = ivShare;
    this.ivTime = ivTime;
    this.ivTimeSettingSwitch = ivTimeSettingSwitch;
    this.lblPressure = lblPressure;
    this.lblPressureLbl = lblPressureLbl;
    this.lblPressureValue = lblPressureValue;
    this.lblRaGarment = lblRaGarment;
    this.lblRaGarmentValue = lblRaGarmentValue;
    this.lblRaPreferences = lblRaPreferences;
    this.lblRaRestoreDefault = lblRaRestoreDefault;
    this.lblRaZoneControl = lblRaZoneControl;
    this.lblSetting = lblSetting;
    this.lblSubTitle = lblSubTitle;
    this.lblTime = lblTime;
    this.lblTimeLbl = lblTimeLbl;
    this.lblTimeValue = lblTimeValue;
    this.lblTitle = lblTitle;
    this.lyStickyView = lyStickyView;
    this.nestedScroll = nestedScroll;
    this.preRoutinePlayState = preRoutinePlayState;
    this.rootConstraint = rootConstraint;
    this.verticalEndGuideline = verticalEndGuideline;
    this.verticalStartGuideline = verticalStartGuideline;
    this.viewLinePreferences = viewLinePreferences;
    this.viewLineZoneControl = viewLineZoneControl;
  }

  /**
   * Returns the view that was handed to bind, so for inflated instances this is the root built
   * from the layout resource.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated detached and is never added to any
   * ViewGroup here, so the caller must attach it, for example by returning it from a fragment's
   * onCreateView.
   */
  @NonNull
  public static FragmentPreRoutineRaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreRoutineRaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches by itself; a non-null parent still supplies
    // LayoutParams for the root's layout_ attributes, and attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_pre_routine_ra, parent, false);
    // The null parent that @Nullable allows works only when attachToParent is false; when it is
    // true, addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already added to parent when attachToParent is true, so if bind then throws for
    // a missing view, that root stays in parent.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree. It looks up ids one at a time in a fixed order,
   * stops at the first one that is absent, and otherwise passes every found view to the
   * constructor in declaration order.
   */
  @NonNull
  public static FragmentPreRoutineRaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The labeled block ends in a return, so the code after it runs only when some lookup used
    // break, and at that point id still holds the id that failed.
    missingId: {
    // id is reassigned before each lookup so the error names the first absent view in this order;
    // for example, if btnBookmark is present but btnGarments is absent, the message names
    // R.id.btnGarments and later ids are never checked.
    id = R.id.btnBookmark;
      // findChildViewById searches below rootView and returns null when the id is not found. The
      // result is cast to the variable's declared type, so a view of another class at this id
      // fails with a ClassCastException instead of a null.
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnGarments;
      View btnGarments = ViewBindings.findChildViewById(rootView, id);
      if (btnGarments == null) {
        break missingId;
      }

      id = R.id.btnPreferences;
      View btnPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferences == null) {
        break missingId;
      }

      id = R.id.btnZones;
      View btnZones = ViewBindings.findChildViewById(rootView, id);
      if (btnZones == null) {
        break missingId;
      }

      id = R.id.constraintController;
      ConstraintLayout constraintController = ViewBindings.findChildViewById(rootView, id);
      if (constraintController == null) {
        break missingId;
      }

      id = R.id.constraintPressure;
      ConstraintLayout constraintPressure = ViewBindings.findChildViewById(rootView, id);
      if (constraintPressure == null) {
        break missingId;
      }

      id = R.id.constraintTime;
      ConstraintLayout constraintTime = ViewBindings.findChildViewById(rootView, id);
      if (constraintTime == null) {
        break missingId;
      }

      id = R.id.groupRaGarment;
      Group groupRaGarment = ViewBindings.findChildViewById(rootView, id);
      if (groupRaGarment == null) {
        break missingId;
      }

      id = R.id.groupRaPreferences;
      Group groupRaPreferences = ViewBindings.findChildViewById(rootView, id);
      if (groupRaPreferences == null) {
        break missingId;
      }

      id = R.id.groupZoneControl;
      Group groupZoneControl = ViewBindings.findChildViewById(rootView, id);
      if (groupZoneControl == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivPressure;
      AppCompatImageView ivPressure = ViewBindings.findChildViewById(rootView, id);
      if (ivPressure == null) {
        break missingId;
      }

      id = R.id.ivPressureSettingSwitch;
      AppCompatImageView ivPressureSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPressureSettingSwitch == null) {
        break missingId;
      }

      id = R.id.ivRaGarment;
      AppCompatImageView ivRaGarment = ViewBindings.findChildViewById(rootView, id);
      if (ivRaGarment == null) {
        break missingId;
      }

      id = R.id.ivRaPreferences;
      AppCompatImageView ivRaPreferences = ViewBindings.findChildViewById(rootView, id);
      if (ivRaPreferences == null) {
        break missingId;
      }

      id = R.id.ivRaZoneControl;
      AppCompatImageView ivRaZoneControl = ViewBindings.findChildViewById(rootView, id);
      if (ivRaZoneControl == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTime;
      AppCompatImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.ivTimeSettingSwitch;
      AppCompatImageView ivTimeSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeSettingSwitch == null) {
        break missingId;
      }

      id = R.id.lblPressure;
      AppCompatTextView lblPressure = ViewBindings.findChildViewById(rootView, id);
      if (lblPressure == null) {
        break missingId;
      }

      id = R.id.lblPressureLbl;
      AppCompatTextView lblPressureLbl = ViewBindings.findChildViewById(rootView, id);
      if (lblPressureLbl == null) {
        break missingId;
      }

      id = R.id.lblPressureValue;
      AppCompatTextView lblPressureValue = ViewBindings.findChildViewById(rootView, id);
      if (lblPressureValue == null) {
        break missingId;
      }

      id = R.id.lblRaGarment;
      AppCompatTextView lblRaGarment = ViewBindings.findChildViewById(rootView, id);
      if (lblRaGarment == null) {
        break missingId;
      }

      id = R.id.lblRaGarmentValue;
      AppCompatTextView lblRaGarmentValue = ViewBindings.findChildViewById(rootView, id);
      if (lblRaGarmentValue == null) {
        break missingId;
      }

      id = R.id.lblRaPreferences;
      AppCompatTextView lblRaPreferences = ViewBindings.findChildViewById(rootView, id);
      if (lblRaPreferences == null) {
        break missingId;
      }

      id = R.id.lblRaRestoreDefault;
      MaterialButton lblRaRestoreDefault = ViewBindings.findChildViewById(rootView, id);
      if (lblRaRestoreDefault == null) {
        break missingId;
      }

      id = R.id.lblRaZoneControl;
      AppCompatTextView lblRaZoneControl = ViewBindings.findChildViewById(rootView, id);
      if (lblRaZoneControl == null) {
        break missingId;
      }

      id = R.id.lblSetting;
      AppCompatTextView lblSetting = ViewBindings.findChildViewById(rootView, id);
      if (lblSetting == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      AppCompatTextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTime;
      AppCompatTextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      id = R.id.lblTimeLbl;
      AppCompatTextView lblTimeLbl = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeLbl == null) {
        break missingId;
      }

      id = R.id.lblTimeValue;
      AppCompatTextView lblTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeValue == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.preRoutinePlayState;
      // The included layout's root is found as a plain View, because only its id is needed before
      // it is handed on to the nested binding's bind.
      View preRoutinePlayState = ViewBindings.findChildViewById(rootView, id);
      if (preRoutinePlayState == null) {
        break missingId;
      }
      // Delegates to ViewPreRoutinePlayStateBinding.bind, so the included layout's own required
      // views are checked by that class, not here.
      ViewPreRoutinePlayStateBinding binding_preRoutinePlayState = ViewPreRoutinePlayStateBinding.bind(preRoutinePlayState);

      // A direct cast with no null check: a root that is not a ConstraintLayout fails here with a
      // ClassCastException, not with the missing-view message.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      // The resource ids use underscores while the fields use camel case, so
      // vertical_end_guideline is stored as verticalEndGuideline.
      id = R.id.vertical_end_guideline;
      Guideline verticalEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalEndGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_start_guideline;
      Guideline verticalStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalStartGuideline == null) {
        break missingId;
      }

      id = R.id.viewLinePreferences;
      View viewLinePreferences = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePreferences == null) {
        break missingId;
      }

      id = R.id.viewLineZoneControl;
      View viewLineZoneControl = ViewBindings.findChildViewById(rootView, id);
      if (viewLineZoneControl == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order; the nested binding, not the raw
      // included View, takes the preRoutinePlayState slot.
      return new FragmentPreRoutineRaBinding((ConstraintLayout) rootView, btnBookmark, btnGarments,
          btnPreferences, btnZones, constraintController, constraintPressure, constraintTime,
          groupRaGarment, groupRaPreferences, groupZoneControl, ivBack, ivIcon, ivPressure,
          ivPressureSettingSwitch, ivRaGarment, ivRaPreferences, ivRaZoneControl, ivShare, ivTime,
          ivTimeSettingSwitch, lblPressure, lblPressureLbl, lblPressureValue, lblRaGarment,
          lblRaGarmentValue, lblRaPreferences, lblRaRestoreDefault, lblRaZoneControl, lblSetting,
          lblSubTitle, lblTime, lblTimeLbl, lblTimeValue, lblTitle, lyStickyView, nestedScroll,
          binding_preRoutinePlayState, rootConstraint, verticalEndGuideline, verticalStartGuideline,
          viewLinePreferences, viewLineZoneControl);
    }
    // getResourceName returns the full package:type/entry name, such as a name ending in
    // id/btnGarments, which makes the message point at the exact layout id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException rather than returning null, so a layout that
    // lacks any required id fails at bind time, not later at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
