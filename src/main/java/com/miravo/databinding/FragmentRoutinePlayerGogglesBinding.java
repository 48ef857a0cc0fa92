/*
 * Gives typed access to the views of the fragment_routine_player_goggles layout, plus six nested
 * bindings for its included sub-layouts. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up each required child in a fixed order and wraps each included view in its own binding
 * class. It builds the instance only when every lookup succeeds; otherwise it throws with the
 * resource name of the first id it could not find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.verticalslider.VerticalSlider;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once, so a binding never points at views from a different inflation.
 */
public final class FragmentRoutinePlayerGogglesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is the single accessor the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final ConstraintLayout bleControlsContainer;

  @NonNull
  public final AppCompatImageView centerReference;

  @NonNull
  public final ConstraintLayout deviceControllerContainer;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final VerticalSlider heatController;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final LinearLayoutCompat lytFullScreenSliderContainer;

  /**
   * Refers to the same object as rootView; bind takes it from a cast of the root instead of a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final VerticalSlider vibrationController;

  /**
   * Holds a nested binding rather than a raw view, so the children of the included layout are
   * reached through this object's own fields.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewAudioMsg;

  @NonNull
  public final ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle;

  @NonNull
  public final ViewRoutinePlayerControlHeaderBinding viewPlayerControlHeader;

  @NonNull
  public final ViewRoutinePlayerHeaderBinding viewPlayerHeader;

  @NonNull
  public final ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls;

  @NonNull
  public final ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer;

  private FragmentRoutinePlayerGogglesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull ConstraintLayout bleControlsContainer,
      @NonNull AppCompatImageView centerReference,
      @NonNull ConstraintLayout deviceControllerContainer,
      @NonNull AppCompatImageView headerImage, @NonNull VerticalSlider heatController,
      @NonNull AppCompatImageView imgCenterIcon, @NonNull ImageView imgHeart,
      @NonNull LinearLayoutCompat lytFullScreenSliderContainer,
      @NonNull ConstraintLayout rootConstraint, @NonNull View topOverlay,
      @NonNull VerticalSlider vibrationController,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewAudioMsg,
      @NonNull ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle,
      @NonNull ViewRoutinePlayerControlHeaderBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls,
      @NonNull ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer) {
    // Stores references without checks; bind has already rejected any missing view before it calls
    // this.
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.bleControlsContainer = bleControlsContainer;
    this.centerReference = centerReference;
    this.deviceControllerContainer = deviceControllerContainer;
    this.headerImage = headerImage;
    this.heatController = heatController;
    this.imgCenterIcon = imgCenterIcon;
    this.imgHeart = imgHeart;
    this.lytFullScreenSliderContainer = lytFullScreenSliderContainer;
    this.rootConstraint = rootConstraint;
    this.topOverlay = topOverlay;
    this.vibrationController = vibrationController;
    this.viewAudioMsg = viewAudioMsg;
    this.viewAudioSubtitle = viewAudioSubtitle;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
    this.viewPlayerStartTimer = viewPlayerStartTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance that rootConstraint holds.
    return rootView;
  }

  @NonNull
  public static FragmentRoutinePlayerGogglesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters are not resolved against any container;
    // use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutinePlayerGogglesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root itself and
    // not the parent; the parent argument only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_routine_player_goggles, parent, false);
    if (attachToParent) {
      // Adding by hand keeps bind working on the inflated root; attachToParent true requires a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutinePlayerGogglesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Any break leaves this block, skipping the return, and falls through to the error path at its
    // end, where id still holds the id that failed.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.bleControlsContainer;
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

      id = R.id.headerImage;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.heatController;
      VerticalSlider heatController = ViewBindings.findChildViewById(rootView, id);
      if (heatController == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.imgHeart;
      ImageView imgHeart = ViewBindings.findChildViewById(rootView, id);
      if (imgHeart == null) {
        break missingId;
      }

      id = R.id.lytFullScreenSliderContainer;
      LinearLayoutCompat lytFullScreenSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytFullScreenSliderContainer == null) {
        break missingId;
      }

      // The root itself needs no lookup; if the passed view is not a ConstraintLayout, this cast
      // throws ClassCastException before any later lookups run.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.vibrationController;
      VerticalSlider vibrationController = ViewBindings.findChildViewById(rootView, id);
      if (vibrationController == null) {
        break missingId;
      }

      id = R.id.viewAudioMsg;
      View viewAudioMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMsg == null) {
        break missingId;
      }
      // The nested bind performs its own required-view checks, so a missing child inside the
      // included layout fails there rather than in this method.
      ViewRoutinePlayerAudioMsgBinding binding_viewAudioMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewAudioMsg);

      id = R.id.viewAudioSubtitle;
      View viewAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioSubtitle == null) {
        break missingId;
      }
      // The same applies to each included view below: find the wrapper view by id, then hand it to
      // that sub-layout's bind.
      ViewRoutinePlayerAudioSubtitleBinding binding_viewAudioSubtitle = ViewRoutinePlayerAudioSubtitleBinding.bind(viewAudioSubtitle);

      id = R.id.viewPlayerControlHeader;
      View viewPlayerControlHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerControlHeader == null) {
        break missingId;
      }
      ViewRoutinePlayerControlHeaderBinding binding_viewPlayerControlHeader = ViewRoutinePlayerControlHeaderBinding.bind(viewPlayerControlHeader);

      id = R.id.viewPlayerHeader;
      View viewPlayerHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerHeader == null) {
        break missingId;
      }
      ViewRoutinePlayerHeaderBinding binding_viewPlayerHeader = ViewRoutinePlayerHeaderBinding.bind(viewPlayerHeader);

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

      // Reached only when all lookups and nested binds succeed; rootView is cast again here and is
      // the same object passed as rootConstraint.
      return new FragmentRoutinePlayerGogglesBinding((ConstraintLayout) rootView, aspectRatioRef,
          bleControlsContainer, centerReference, deviceControllerContainer, headerImage,
          heatController, imgCenterIcon, imgHeart, lytFullScreenSliderContainer, rootConstraint,
          topOverlay, vibrationController, binding_viewAudioMsg, binding_viewAudioSubtitle,
          binding_viewPlayerControlHeader, binding_viewPlayerHeader, binding_viewPlayerPlayControls,
          binding_viewPlayerStartTimer);
    }
    // Converts the numeric id into its full resource name, of the form package:type/entry. For
    // example, if topOverlay is absent, the break fires with id set to R.id.topOverlay and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing instead of returning null, which keeps every public
    // field's @NonNull promise true for any binding that is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
