/*
 * Wraps one inflated layout so callers get typed, non-null references to its children instead of
 * looking them up again and again. Callers either use an inflate overload, which inflates the
 * layout and passes the root to bind, or call bind on a root they already inflated. bind finds
 * each required child by ID and hands four included sub-layouts to their own binding classes. Only
 * after all of that succeeds does it call the private constructor, so a built instance never holds
 * a missing view; the first absent child stops binding with a NullPointerException that names its
 * resource.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.garmentview.GarmentView;
import com.miravo.widget.verticalslider.VerticalSlider;

public final class FragmentRoutinePlayerRaBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind passes the same object that becomes
   * rootConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bleControlsContainer;

  @NonNull
  public final AppCompatImageView centerReference;

  @NonNull
  public final ConstraintLayout deviceControllerContainer;

  @NonNull
  public final GarmentView garmentView;

  @NonNull
  public final LinearLayoutCompat lytFullScreenSliderContainer;

  @NonNull
  public final VerticalSlider pressureController;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself, so this field and getRoot
   * return one and the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final VerticalSlider timeController;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View topOverlay;

  /**
   * Included sub-layouts are held as their own binding objects, so their inner views are reached
   * through one more field access on these.
   */
  @NonNull
  public final ViewRoutinePlayerControlHeaderRaBinding viewPlayerControlHeader;

  @NonNull
  public final ViewRoutinePlayerRaHeaderBinding viewPlayerHeader;

  @NonNull
  public final ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls;

  @NonNull
  public final ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private FragmentRoutinePlayerRaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bleControlsContainer, @NonNull AppCompatImageView centerReference,
      @NonNull ConstraintLayout deviceControllerContainer, @NonNull GarmentView garmentView,
      @NonNull LinearLayoutCompat lytFullScreenSliderContainer,
      @NonNull VerticalSlider pressureController, @NonNull ConstraintLayout rootConstraint,
      @NonNull VerticalSlider timeController, @NonNull Guideline topGuideline,
      @NonNull View topOverlay,
      @NonNull ViewRoutinePlayerControlHeaderRaBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerRaHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls,
      @NonNull ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer) {
    this.rootView = rootView;
    this.bleControlsContainer = bleControlsContainer;
    this.centerReference = centerReference;
    this.deviceControllerContainer = deviceControllerContainer;
    this.garmentView = garmentView;
    this.lytFullScreenSliderContainer = lytFullScreenSliderContainer;
    this.pressureController = pressureController;
    this.rootConstraint = rootConstraint;
    this.timeController = timeController;
    this.topGuideline = topGuideline;
    this.topOverlay = topOverlay;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
    this.viewPlayerStartTimer = viewPlayerStartTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutinePlayerRaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a parent until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutinePlayerRaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent; a given parent still supplies layout params. Attaching then
    // happens through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_routine_player_ra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutinePlayerRaBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // id is set before each search, so on a break it still holds the ID that was not found;
    // lookups run in a fixed order and only the first missing view is reported.
    missingId: {
      id = R.id.bleControlsContainer;
      // findChildViewById searches the root's descendants rather than the root itself and yields
      // null when nothing matches; a view with the right ID but a different class fails here with
      // ClassCastException instead of a break.
      ConstraintLayout bleControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bleControlsContainer == null) {
        break missingId;
      }

      id = R.id.centerReference;
      AppCompatImageView centerReference = ViewBindings.findChildViewById(rootView, id);
      if (centerReference == null) {
        break missingId;
      }

      id = R.id.deviceControllerContainer;
      ConstraintLayout deviceControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllerContainer == null) {
        break missingId;
      }

      id = R.id.garmentView;
      GarmentView garmentView = ViewBindings.findChildViewById(rootView, id);
      if (garmentView == null) {
        break missingId;
      }

      id = R.id.lytFullScreenSliderContainer;
      LinearLayoutCompat lytFullScreenSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytFullScreenSliderContainer == null) {
        break missingId;
      }

      id = R.id.pressureController;
      VerticalSlider pressureController = ViewBindings.findChildViewById(rootView, id);
      if (pressureController == null) {
        break missingId;
      }

      // The root itself fills rootConstraint, so no lookup or break happens here; a root that is
      // not a ConstraintLayout throws ClassCastException at this point, after the six lookups
      // above have succeeded.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.timeController;
      VerticalSlider timeController = ViewBindings.findChildViewById(rootView, id);
      if (timeController == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.viewPlayerControlHeader;
      View viewPlayerControlHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerControlHeader == null) {
        break missingId;
      }
      // The included view is bound at once through its own bind, which checks its own children; a
      // failure in there propagates from here before the remaining top-level IDs are checked.
      ViewRoutinePlayerControlHeaderRaBinding binding_viewPlayerControlHeader = ViewRoutinePlayerControlHeaderRaBinding.bind(viewPlayerControlHeader);

      id = R.id.viewPlayerHeader;
      View viewPlayerHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerHeader == null) {
        break missingId;
      }
      ViewRoutinePlayerRaHeaderBinding binding_viewPlayerHeader = ViewRoutinePlayerRaHeaderBinding.bind(viewPlayerHeader);

      id = R.id.viewPlayerPlayControls;
      View viewPlayerPlayControls = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerPlayControls == null) {
        break missingId;
      }
      ViewRoutinePlayerPlayControlsBinding binding_viewPlayerPlayControls = ViewRoutinePlayerPlayControlsBinding.bind(viewPlayerPlayControls);

      id = R.id.viewPlayerStartTimer;
      View viewPlayerStartTimer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerStartTimer == null) {
        break missingId;
      }
      ViewRoutinePlayerStartTimerBinding binding_viewPlayerStartTimer = ViewRoutinePlayerStartTimerBinding.bind(viewPlayerStartTimer);

      // Reached only when every lookup above found its view; the argument order must match the
      // constructor's parameter order.
      return new FragmentRoutinePlayerRaBinding((ConstraintLayout) rootView, bleControlsContainer,
          centerReference, deviceControllerContainer, garmentView, lytFullScreenSliderContainer,
          pressureController, rootConstraint, timeController, topGuideline, topOverlay,
          binding_viewPlayerControlHeader, binding_viewPlayerHeader, binding_viewPlayerPlayControls,
          binding_viewPlayerStartTimer);
    }
    // getResourceName returns the full "package:type/entry" form; for example, a missing
    // topGuideline yields a message ending in id/topGuideline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
