/*
 * Gives typed, non-null references to the views of the fragment_goggles_pre_routine layout, so
 * callers do not have to look them up by ID. Either inflate overload inflates the layout and hands
 * its root to bind. bind checks each required child in a fixed order and builds the binding only
 * once all are found; otherwise it throws an exception naming the first missing ID. Two included
 * sub-layouts are exposed as nested binding objects, which bind creates through their own bind
 * methods, instead of as plain views. The root ConstraintLayout is stored twice, as the private
 * root returned by getRoot and as the public rootConstraint field.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds one field per required view. Callers reach the children of the two included layouts
 * through includeHeaderView and preRoutinePlayState, which are themselves binding objects rather
 * than View instances.
 */
public final class FragmentGogglesPreRoutineBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the same object as rootConstraint, because bind passes the cast
   * rootView into both constructor parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBookmark;

  @NonNull
  public final ConstraintLayout constSettings;

  @NonNull
  public final ConstraintLayout constraintHeat;

  @NonNull
  public final ConstraintLayout constraintTime;

  @NonNull
  public final ConstraintLayout constraintVibration;

  /**
   * Bound from the snake_case id end_guideline. The field name is the camel-case form of the id,
   * so searching the layout for "endGuideline" will not find it.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  @NonNull
  public final AppCompatImageView imgShadow;

  /**
   * Binding for the included header layout, created by ViewRoutineOverviewHeaderBinding.bind on
   * the view that carries the includeHeaderView id.
   */
  @NonNull
  public final ViewRoutineOverviewHeaderBinding includeHeaderView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHeat;

  @NonNull
  public final AppCompatImageView ivHeatSettingSwitch;

  @NonNull
  public final AppCompatImageView ivTime;

  @NonNull
  public final AppCompatImageView ivTimeSettingSwitch;

  @NonNull
  public final AppCompatImageView ivVibrationSettingSwitch;

  @NonNull
  public final AppCompatImageView ivVigration;

  @NonNull
  public final AppCompatTextView lblHeat;

  @NonNull
  public final AppCompatTextView lblHeatValue;

  @NonNull
  public final AppCompatTextView lblTime;

  @NonNull
  public final AppCompatTextView lblTimeLbl;

  @NonNull
  public final AppCompatTextView lblTimeValue;

  @NonNull
  public final AppCompatTextView lblVibration;

  @NonNull
  public final AppCompatTextView lblVibrationValue;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Binding for the included play-state layout, created the same way as includeHeaderView from the
   * view with the preRoutinePlayState id.
   */
  @NonNull
  public final ViewPreRoutinePlayStateBinding preRoutinePlayState;

  /**
   * Not looked up by ID. bind assigns the root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final MaterialButton tvRevertDefault;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtYourSettings;

  @NonNull
  public final Guideline verticalEndGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final View viewTransparent;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded and both nested
   * bindings have been created.
   */
  private FragmentGogglesPreRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBookmark, @NonNull ConstraintLayout constSettings,
      @NonNull ConstraintLayout constraintHeat, @NonNull ConstraintLayout constraintTime,
      @NonNull ConstraintLayout constraintVibration, @NonNull Guideline endGuideline,
      @NonNull AppCompatImageView imgCardView, @NonNull AppCompatImageView imgCenterIcon,
      @NonNull AppCompatImageView imgShadow,
      @NonNull ViewRoutineOverviewHeaderBinding includeHeaderView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivHeat,
      @NonNull AppCompatImageView ivHeatSettingSwitch, @NonNull AppCompatImageView ivTime,
      @NonNull AppCompatImageView ivTimeSettingSwitch,
      @NonNull AppCompatImageView ivVibrationSettingSwitch,
      @NonNull AppCompatImageView ivVigration, @NonNull AppCompatTextView lblHeat,
      @NonNull AppCompatTextView lblHeatValue, @NonNull AppCompatTextView lblTime,
      @NonNull AppCompatTextView lblTimeLbl, @NonNull AppCompatTextView lblTimeValue,
      @NonNull AppCompatTextView lblVibration, @NonNull AppCompatTextView lblVibrationValue,
      @NonNull LinearLayout lyStickyView, @NonNull NestedScrollView nestedScroll,
      @NonNull ViewPreRoutinePlayStateBinding preRoutinePlayState,
      @NonNull ConstraintLayout rootConstraint, @NonNull Guideline startGuideline,
      @NonNull MaterialButton tvRevertDefault, @NonNull AppCompatTextView txtDescriptions,
      @NonNull AppCompatTextView txtYourSettings, @NonNull Guideline verticalEndGuideline,
      @NonNull Guideline verticalGuideline, @NonNull View viewTransparent) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.constSettings = constSettings;
    this.constraintHeat = constraintHeat;
    this.constraintTime = constraintTime;
    this.constraintVibration = constraintVibration;
    this.endGuideline = endGuideline;
    this.imgCardView = imgCardView;
    this.imgCenterIcon = imgCenterIcon;
    this.imgShadow = imgShadow;
    this.includeHeaderView = includeHeaderView;
    this.ivBack = ivBack;
    this.ivHeat = ivHeat;
    this.ivHeatSettingSwitch = ivHeatSettingSwitch;
    this.ivTime = ivTime;
    this.ivTimeSettingSwitch = ivTimeSettingSwitch;
    this.ivVibrationSettingSwitch = ivVibrationSettingSwitch;
    this.ivVigration = ivVigration;
    this.lblHeat = lblHeat;
    this.lblHeatValue = lblHeatValue;
    this.lblTime = lblTime;
    this.lblTimeLbl = lblTimeLbl;
    this.lblTimeValue = lblTimeValue;
    this.lblVibration = lblVibration;
    this.lblVibrationValue = lblVibrationValue;
    this.lyStickyView = lyStickyView;
    this.nestedScroll = nestedScroll;
    this.preRoutinePlayState = preRoutinePlayState;
    this.rootConstraint = rootConstraint;
    this.startGuideline = startGuideline;
    this.tvRevertDefault = tvRevertDefault;
    this.txtDescriptions = txtDescriptions;
    this.txtYourSettings = txtYourSettings;
    this.verticalEndGuideline = verticalEndGuideline;
    this.verticalGuideline = verticalGuideline;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGogglesPreRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGogglesPreRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, while the parent is still used to create layout
    // params. Attaching happens on the next line, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_goggles_pre_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGogglesPreRoutineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks out of this labeled block to the error path below. The return
    // at the end of the block is reached only when all the lookups succeed. Checks run in field
    // order, so the reported ID is the first missing one in that order: with both ivBack and
    // lblHeat absent, only ivBack is named.
    missingId: {
      id = R.id.btnBookmark;
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.constSettings;
      ConstraintLayout constSettings = ViewBindings.findChildViewById(rootView, id);
      if (constSettings == null) {
        break missingId;
      }

      id = R.id.constraintHeat;
      ConstraintLayout constraintHeat = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeat == null) {
        break missingId;
      }

      id = R.id.constraintTime;
      ConstraintLayout constraintTime = ViewBindings.findChildViewById(rootView, id);
      if (constraintTime == null) {
        break missingId;
      }

      id = R.id.constraintVibration;
      ConstraintLayout constraintVibration = ViewBindings.findChildViewById(rootView, id);
      if (constraintVibration == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.imgShadow;
      AppCompatImageView imgShadow = ViewBindings.findChildViewById(rootView, id);
      if (imgShadow == null) {
        break missingId;
      }

      id = R.id.includeHeaderView;
      // Only the include's root is found here. It is typed as View because the child binding, not
      // this class, knows its structure.
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      // Built right after the null check, so the header's own bind runs before any of the later
      // views are looked up. If it fails, its error surfaces before this method checks the
      // remaining views.
      ViewRoutineOverviewHeaderBinding binding_includeHeaderView = ViewRoutineOverviewHeaderBinding.bind(includeHeaderView);

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHeat;
      AppCompatImageView ivHeat = ViewBindings.findChildViewById(rootView, id);
      if (ivHeat == null) {
        break missingId;
      }

      id = R.id.ivHeatSettingSwitch;
      AppCompatImageView ivHeatSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivHeatSettingSwitch == null) {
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

      id = R.id.ivVibrationSettingSwitch;
      AppCompatImageView ivVibrationSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVibrationSettingSwitch == null) {
        break missingId;
      }

      id = R.id.ivVigration;
      AppCompatImageView ivVigration = ViewBindings.findChildViewById(rootView, id);
      if (ivVigration == null) {
        break missingId;
      }

      id = R.id.lblHeat;
      AppCompatTextView lblHeat = ViewBindings.findChildViewById(rootView, id);
      if (lblHeat == null) {
        break missingId;
      }

      id = R.id.lblHeatValue;
      AppCompatTextView lblHeatValue = ViewBindings.findChildViewById(rootView, id);
      if (lblHeatValue == null) {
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

      id = R.id.lblVibration;
      AppCompatTextView lblVibration = ViewBindings.findChildViewById(rootView, id);
      if (lblVibration == null) {
        break missingId;
      }

      id = R.id.lblVibrationValue;
      AppCompatTextView lblVibrationValue = ViewBindings.findChildViewById(rootView, id);
      if (lblVibrationValue == null) {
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
      // Same pattern as includeHeaderView: find the include's root by ID, then wrap it in its own
      // binding on the next line.
      View preRoutinePlayState = ViewBindings.findChildViewById(rootView, id);
      if (preRoutinePlayState == null) {
        break missingId;
      }
      ViewPreRoutinePlayStateBinding binding_preRoutinePlayState = ViewPreRoutinePlayStateBinding.bind(preRoutinePlayState);

      // The root is used directly and id is not updated here. If rootView is not a
      // ConstraintLayout, the cast throws ClassCastException at this point, before the remaining
      // lookups run.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      // Like end_guideline, the guideline ids use snake_case (start_guideline,
      // vertical_end_guideline, vertical_guideline) while the fields use camel case.
      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tvRevertDefault;
      MaterialButton tvRevertDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvRevertDefault == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtYourSettings;
      AppCompatTextView txtYourSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtYourSettings == null) {
        break missingId;
      }

      id = R.id.vertical_end_guideline;
      Guideline verticalEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalEndGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.viewTransparent;
      View viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as rootConstraint, and passes the two
      // nested bindings instead of their raw include views.
      return new FragmentGogglesPreRoutineBinding((ConstraintLayout) rootView, btnBookmark,
          constSettings, constraintHeat, constraintTime, constraintVibration, endGuideline,
          imgCardView, imgCenterIcon, imgShadow, binding_includeHeaderView, ivBack, ivHeat,
          ivHeatSettingSwitch, ivTime, ivTimeSettingSwitch, ivVibrationSettingSwitch, ivVigration,
          lblHeat, lblHeatValue, lblTime, lblTimeLbl, lblTimeValue, lblVibration, lblVibrationValue,
          lyStickyView, nestedScroll, binding_preRoutinePlayState, rootConstraint, startGuideline,
          tvRevertDefault, txtDescriptions, txtYourSettings, verticalEndGuideline, verticalGuideline,
          viewTransparent);
    }
    // Reached only through a break, when id still holds the lookup that failed. getResourceName
    // turns it into "package:id/name", for example ending in "id/vertical_guideline" for the
    // snake_case ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
