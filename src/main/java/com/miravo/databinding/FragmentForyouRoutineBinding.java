/*
 * Gives typed access to the views of the fragment_foryou_routine layout through public final
 * fields, so callers do not have to look each view up again. Either inflate overload builds the
 * view tree and passes its root to bind. bind resolves each required view below the root once,
 * hands three included sub-layouts to their own binding classes, and passes every reference to the
 * private constructor. If any lookup returns null, bind stops at that view and throws with the
 * resource name of its id, so a binding object exists only when all views were found. The root is
 * a NestedScrollView and is also exposed as the constraint field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentForyouRoutineBinding implements ViewBinding {
  /**
   * Same object as the public constraint field; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnStart;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final NestedScrollView constraint;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group groupFeed;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final LinearLayout lytNoInternet;

  /**
   * Held as the included layout's binding rather than as a bare View, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final ViewForyouNoActivityBinding noActivity;

  @NonNull
  public final ViewForyouIntroBinding onboardingIntro;

  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final RecyclerView rvFeed;

  @NonNull
  public final AppCompatTextView txtEmpty;

  @NonNull
  public final AppCompatTextView txtErrorMsg;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentForyouRoutineBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnStart, @NonNull ConstraintLayout clMain,
      @NonNull NestedScrollView constraint, @NonNull Group groupFeed,
      @NonNull AppCompatImageView imgSetting, @NonNull LinearLayout lytNoInternet,
      @NonNull ViewForyouNoActivityBinding noActivity,
      @NonNull ViewForyouIntroBinding onboardingIntro,
      @NonNull ConstraintLayout rootConstraint, @NonNull RecyclerView rvFeed,
      @NonNull AppCompatTextView txtEmpty, @NonNull AppCompatTextView txtErrorMsg,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.clMain = clMain;
    this.constraint = constraint;
    this.groupFeed = groupFeed;
    this.imgSetting = imgSetting;
    this.lytNoInternet = lytNoInternet;
    this.noActivity = noActivity;
    this.onboardingIntro = onboardingIntro;
    this.rootConstraint = rootConstraint;
    this.rvFeed = rvFeed;
    this.txtEmpty = txtEmpty;
    this.txtErrorMsg = txtErrorMsg;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller places getRoot where it is needed.
   */
  @NonNull
  public static FragmentForyouRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForyouRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent; a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_foryou_routine, parent, false);
    if (attachToParent) {
      // A caller passing true must also pass a parent, because with a null parent this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForyouRoutineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the id that failed.
    // Lookups run in this order, so if several views are absent only the earliest one here is
    // reported.
    missingId: {
      id = R.id.btnStart;
      // findChildViewById searches only below the root, and the result is cast to the variable's
      // type; a view with this id but a different class fails here with ClassCastException.
      AppCompatTextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      // The root itself carries this id, and a search of its descendants would not match it, so
      // the root is cast directly. A root that is not a NestedScrollView throws
      // ClassCastException.
      NestedScrollView constraint = (NestedScrollView) rootView;

      id = R.id.groupFeed;
      Group groupFeed = ViewBindings.findChildViewById(rootView, id);
      if (groupFeed == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.noActivity;
      // Typed as a plain View because it is the root of an included layout.
      View noActivity = ViewBindings.findChildViewById(rootView, id);
      if (noActivity == null) {
        break missingId;
      }
      ViewForyouNoActivityBinding binding_noActivity = ViewForyouNoActivityBinding.bind(noActivity);

      id = R.id.onboardingIntro;
      View onboardingIntro = ViewBindings.findChildViewById(rootView, id);
      if (onboardingIntro == null) {
        break missingId;
      }
      ViewForyouIntroBinding binding_onboardingIntro = ViewForyouIntroBinding.bind(onboardingIntro);

      id = R.id.rootConstraint;
      ConstraintLayout rootConstraint = ViewBindings.findChildViewById(rootView, id);
      if (rootConstraint == null) {
        break missingId;
      }

      id = R.id.rvFeed;
      RecyclerView rvFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvFeed == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      AppCompatTextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtErrorMsg;
      AppCompatTextView txtErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMsg == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      // Reached only when every lookup succeeded. rootView goes in twice, once as the private root
      // and once as constraint.
      return new FragmentForyouRoutineBinding((NestedScrollView) rootView, btnStart, clMain,
          constraint, groupFeed, imgSetting, lytNoInternet, binding_noActivity,
          binding_onboardingIntro, rootConstraint, rvFeed, txtEmpty, txtErrorMsg, txtSubTitle,
          txtTitle, binding_viewNoInternet);
    }
    // Example: if txtEmpty is absent, id still equals R.id.txtEmpty here, and getResourceName
    // returns its full name in the package:id/txtEmpty form, which ends the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
