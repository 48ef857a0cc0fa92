/*
 * Wraps the inflated fragment_routine_player_therawave layout so callers reach its views through
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind. bind looks
 * up every required child by ID, hands the root of each included sub-layout to that sub-layout's
 * own binding, and passes everything to the private constructor. A missing view stops the lookups
 * at that point and fails with a NullPointerException naming the ID, so a binding either holds
 * every view or is never built. The fields are fixed once the binding is constructed and all
 * belong to the view tree returned by getRoot.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.forceindicator.PressureController;
import com.miravo.widget.verticalslider.VerticalSlider;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentRoutinePlayerTherawaveBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, and it is the same
   * object as rootConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final ConstraintLayout bleControlsContainer;

  @NonNull
  public final ConstraintLayout deviceControllerContainer;

  @NonNull
  public final AppCompatImageView ivContainerBG;

  @NonNull
  public final LinearLayoutCompat lytFullScreenSliderContainer;

  @NonNull
  public final PressureController pressureIndicator;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Not looked up by ID: bind fills it by casting the root view, so it refers to the same
   * ConstraintLayout as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  /**
   * speedController and waveController share the VerticalSlider type, and only their layout IDs
   * tell them apart, so swapping those IDs in the layout would silently swap the two fields.
   */
  @NonNull
  public final VerticalSlider speedController;

  @NonNull
  public final AppCompatImageView stepImage;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView tvBufferingMsgVideo;

  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * Included sub-layouts are held as their own binding objects rather than as raw views, so their
   * children are reached one level deeper through the fields of that nested binding.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewAudioMsg;

  @NonNull
  public final ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle;

  @NonNull
  public final ViewRoutinePlayerBreakTimerBinding viewPlayerBreakTimer;

  @NonNull
  public final ViewRoutinePlayerControlHeaderBinding viewPlayerControlHeader;

  @NonNull
  public final ViewRoutinePlayerHeaderBinding viewPlayerHeader;

  @NonNull
  public final ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls;

  @NonNull
  public final ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer;

  @NonNull
  public final ViewRoutinePlayerStepInfoBinding viewPlayerStepInfo;

  @NonNull
  public final VerticalSlider waveController;

  /**
   * Private, so every instance is produced by bind after all lookups have succeeded. The
   * constructor only stores its arguments and does no checking of its own.
   */
  private FragmentRoutinePlayerTherawaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull ConstraintLayout bleControlsContainer,
      @NonNull ConstraintLayout deviceControllerContainer, @NonNull AppCompatImageView ivContainerBG,
      @NonNull LinearLayoutCompat lytFullScreenSliderContainer,
      @NonNull PressureController pressureIndicator, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout rootConstraint, @NonNull VerticalSlider speedController,
      @NonNull AppCompatImageView stepImage, @NonNull View topOverlay,
      @NonNull AppCompatTextView tvBufferingMsgVideo, @NonNull StyledPlayerView videoPlayer,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewAudioMsg,
      @NonNull ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle,
      @NonNull ViewRoutinePlayerBreakTimerBinding viewPlayerBreakTimer,
      @NonNull ViewRoutinePlayerControlHeaderBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls,
      @NonNull ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer,
      @NonNull ViewRoutinePlayerStepInfoBinding viewPlayerStepInfo,
      @NonNull VerticalSlider waveController) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.bleControlsContainer = bleControlsContainer;
    this.deviceControllerContainer = deviceControllerContainer;
    this.ivContainerBG = ivContainerBG;
    this.lytFullScreenSliderContainer = lytFullScreenSliderContainer;
    this.pressureIndicator = pressureIndicator;
    this.progressBar = progressBar;
    this.rootConstraint = rootConstraint;
    this.speedController = speedController;
    this.stepImage = stepImage;
    this.topOverlay = topOverlay;
    this.tvBufferingMsgVideo = tvBufferingMsgVideo;
    this.videoPlayer = videoPlayer;
    this.viewAudioMsg = viewAudioMsg;
    this.viewAudioSubtitle = viewAudioSubtitle;
    this.viewPlayerBreakTimer = viewPlayerBreakTimer;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
    this.viewPlayerStartTimer = viewPlayerStartTimer;
    this.viewPlayerStepInfo = viewPlayerStepInfo;
    this.waveController = waveController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level ConstraintLayout, the view a fragment or parent displays. The same
    // object is also reachable as rootConstraint.
    return rootView;
  }

  @NonNull
  public static FragmentRoutinePlayerTherawaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container, and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutinePlayerTherawaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. Passing parent
    // still lets the inflater build layout params for the root from it. The attach is done
    // separately below, so the value returned from inflate is the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_routine_player_therawave, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRoutinePlayerTherawaveBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Each lookup sets id before calling findChildViewById, so at any break id holds the ID that
      // was just not found. The order of these blocks decides which ID is reported when several
      // are missing.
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

      id = R.id.deviceControllerContainer;
      ConstraintLayout deviceControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllerContainer == null) {
        break missingId;
      }

      id = R.id.ivContainerBG;
      AppCompatImageView ivContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (ivContainerBG == null) {
        break missingId;
      }

      id = R.id.lytFullScreenSliderContainer;
      LinearLayoutCompat lytFullScreenSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytFullScreenSliderContainer == null) {
        break missingId;
      }

      id = R.id.pressureIndicator;
      PressureController pressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pressureIndicator == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, not the root itself, so the root
      // layout is taken by a cast. The cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.speedController;
      VerticalSlider speedController = ViewBindings.findChildViewById(rootView, id);
      if (speedController == null) {
        break missingId;
      }

      id = R.id.stepImage;
      AppCompatImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.tvBufferingMsgVideo;
      AppCompatTextView tvBufferingMsgVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvBufferingMsgVideo == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.viewAudioMsg;
      // For an included sub-layout, only its root view is checked here. That view is then handed
      // to the sub-layout's own bind to resolve the children inside it.
      View viewAudioMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMsg == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      ViewRoutinePlayerAudioMsgBinding binding_viewAudioMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewAudioMsg);

      id = R.id.viewAudioSubtitle;
      View viewAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioSubtitle == null) {
        break missingId;
      }
      ViewRoutinePlayerAudioSubtitleBinding binding_viewAudioSubtitle = ViewRoutinePlayerAudioSubtitleBinding.bind(viewAudioSubtitle);

      id = R.id.viewPlayerBreakTimer;
      View viewPlayerBreakTimer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerBreakTimer == null) {
        break missingId;
      }
      ViewRoutinePlayerBreakTimerBinding binding_viewPlayerBreakTimer = ViewRoutinePlayerBreakTimerBinding.bind(viewPlayerBreakTimer);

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

      id = R.id.viewPlayerStepInfo;
      View viewPlayerStepInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerStepInfo == null) {
        break missingId;
      }
      ViewRoutinePlayerStepInfoBinding binding_viewPlayerStepInfo = ViewRoutinePlayerStepInfoBinding.bind(viewPlayerStepInfo);

      id = R.id.waveController;
      VerticalSlider waveController = ViewBindings.findChildViewById(rootView, id);
      if (waveController == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The argument order must match the
      // constructor's parameters, and rootView and rootConstraint are the same object passed
      // twice.
      return new FragmentRoutinePlayerTherawaveBinding((ConstraintLayout) rootView, aspectRatioRef,
          bleControlsContainer, deviceControllerContainer, ivContainerBG,
          lytFullScreenSliderContainer, pressureIndicator, progressBar, rootConstraint,
          speedController, stepImage, topOverlay, tvBufferingMsgVideo, videoPlayer,
          binding_viewAudioMsg, binding_viewAudioSubtitle, binding_viewPlayerBreakTimer,
          binding_viewPlayerControlHeader, binding_viewPlayerHeader, binding_viewPlayerPlayControls,
          binding_viewPlayerStartTimer, binding_viewPlayerStepInfo, waveController);
    }
    // Reached only through a break. getResourceName turns the integer ID into its
    // "package:type/entry" name; for example, if videoPlayer is absent, id is R.id.videoPlayer and
    // the message ends with "id/videoPlayer".
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of inflate and bind have no checked exception to
    // handle, and nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
