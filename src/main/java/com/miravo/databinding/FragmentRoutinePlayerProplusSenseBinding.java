/*
 * Gives typed access to the views of the fragment_routine_player_proplus_sense layout, so callers
 * never search for them by id. An instance comes from inflate, which inflates the layout and
 * passes its root to bind, or from calling bind directly on a root that was already inflated. bind
 * finds each required descendant by id and wraps each included sub-layout in its own binding
 * class. It then hands every reference to the private constructor, which stores them in final
 * fields. If any lookup comes back empty, bind throws instead, naming the resource of the first
 * missing id, and no binding object is produced.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.miravo.ui.home.theragunwave.routineplayer.theragunf.FallbackLayout;
import com.miravo.widget.forceindicator.PressureController;
import com.miravo.widget.verticalslider.VerticalSlider;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Immutable holder whose only way in is the static factories, because the constructor is private;
 * all fields are set once and never reassigned.
 */
public final class FragmentRoutinePlayerProplusSenseBinding implements ViewBinding {
  /**
   * Same object as rootConstraint: bind passes the root view, cast to ConstraintLayout, for both
   * arguments, so the two fields are always identical.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final ConstraintLayout bleControlsContainer;

  /**
   * The fields prefixed cold, dummy, heat and vibrate form four groups. Each group has a
   * ConstraintLayout container, a PressureController and one to three VerticalSlider controls.
   * Which view nests inside which is not encoded here, because bind searches the whole tree below
   * the root for each of them.
   */
  @NonNull
  public final VerticalSlider coldAttachmentColdController;

  @NonNull
  public final ConstraintLayout coldAttachmentControllerContainer;

  /**
   * One of four PressureController fields, one per attachment group; each is looked up under its
   * own id, so they are distinct views.
   */
  @NonNull
  public final PressureController coldAttachmentPressureIndicator;

  @NonNull
  public final ConstraintLayout dummyAttachmentControllerContainer;

  @NonNull
  public final PressureController dummyAttachmentPressureIndicator;

  @NonNull
  public final VerticalSlider dummyAttachmentSpeedController;

  @NonNull
  public final ConstraintLayout heatAttachmentControllerContainer;

  /**
   * The heat group is the largest, with three sliders (heat, LED, speed), against one for cold and
   * dummy and two for vibrate.
   */
  @NonNull
  public final VerticalSlider heatAttachmentHeatController;

  @NonNull
  public final VerticalSlider heatAttachmentLedController;

  @NonNull
  public final PressureController heatAttachmentPressureIndicator;

  @NonNull
  public final VerticalSlider heatAttachmentSpeedController;

  @NonNull
  public final ImageView imgHeart;

  @NonNull
  public final AppCompatImageView ivContainerBG;

  @NonNull
  public final AppCompatTextView lblBreathingState;

  @NonNull
  public final LinearLayoutCompat lytFullScreenSliderContainer;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * No id lookup backs this field; it is the root itself, so it can never be the cause of the
   * missing-view exception.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatImageView stepImage;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView tvBufferingMsgVideo;

  /**
   * FallbackLayout is a project view type; this field and lfRemoveFallbackWithAction are two
   * separate instances found under different ids.
   */
  @NonNull
  public final FallbackLayout lfAttachmentDetached;

  @NonNull
  public final FallbackLayout lfRemoveFallbackWithAction;

  @NonNull
  public final AppCompatTextView tvWrongAttachmentMsg;

  @NonNull
  public final ConstraintLayout vibrateAttachmentControllerContainer;

  @NonNull
  public final VerticalSlider vibrateAttachmentLedController;

  @NonNull
  public final PressureController vibrateAttachmentPressureIndicator;

  @NonNull
  public final VerticalSlider vibrateAttachmentVibrationController;

  /**
   * ExoPlayer's StyledPlayerView; bind only locates it and attaches no player, so that setup
   * happens wherever this binding is used.
   */
  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * The eight fields from here on hold binding objects for included sub-layouts, not raw views.
   * Their inner views are reached through these objects, and each one's root is the view found
   * under the include's id.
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

  /**
   * Stores references without checking them; bind is the only caller and has already rejected null
   * for every argument before reaching it.
   */
  private FragmentRoutinePlayerProplusSenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull ConstraintLayout bleControlsContainer,
      @NonNull VerticalSlider coldAttachmentColdController,
      @NonNull ConstraintLayout coldAttachmentControllerContainer,
      @NonNull PressureController coldAttachmentPressureIndicator,
      @NonNull ConstraintLayout dummyAttachmentControllerContainer,
      @NonNull PressureController dummyAttachmentPressureIndicator,
      @NonNull VerticalSlider dummyAttachmentSpeedController,
      @NonNull ConstraintLayout heatAttachmentControllerContainer,
      @NonNull VerticalSlider heatAttachmentHeatController,
      @NonNull VerticalSlider heatAttachmentLedController,
      @NonNull PressureController heatAttachmentPressureIndicator,
      @NonNull VerticalSlider heatAttachmentSpeedController, @NonNull ImageView imgHeart,
      @NonNull AppCompatImageView ivContainerBG, @NonNull AppCompatTextView lblBreathingState,
      @NonNull LinearLayoutCompat lytFullScreenSliderContainer,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ConstraintLayout rootConstraint,
      @NonNull AppCompatImageView stepImage, @NonNull View topOverlay,
      @NonNull AppCompatTextView tvBufferingMsgVideo,
      @NonNull FallbackLayout lfAttachmentDetached,
      @NonNull FallbackLayout lfRemoveFallbackWithAction,
      @NonNull AppCompatTextView tvWrongAttachmentMsg,
      @NonNull ConstraintLayout vibrateAttachmentControllerContainer,
      @NonNull VerticalSlider vibrateAttachmentLedController,
      @NonNull PressureController vibrateAttachmentPressureIndicator,
      @NonNull VerticalSlider vibrateAttachmentVibrationController,
      @NonNull StyledPlayerView videoPlayer,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewAudioMsg,
      @NonNull ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle,
      @NonNull ViewRoutinePlayerBreakTimerBinding viewPlayerBreakTimer,
      @NonNull ViewRoutinePlayerControlHeaderBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls,
      @NonNull ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer,
      @NonNull ViewRoutinePlayerStepInfoBinding viewPlayerStepInfo) {
    // The assignments are independent of each other, so their order has no effect.
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.bleControlsContainer = bleControlsContainer;
    this.coldAttachmentColdController = coldAttachmentColdController;
    this.coldAttachmentControllerContainer = coldAttachmentControllerContainer;
    this.coldAttachmentPressureIndicator = coldAttachmentPressureIndicator;
    this.dummyAttachmentControllerContainer = dummyAttachmentControllerContainer;
    this.dummyAttachmentPressureIndicator = dummyAttachmentPressureIndicator;
    this.dummyAttachmentSpeedController = dummyAttachmentSpeedController;
    this.heatAttachmentControllerContainer = heatAttachmentControllerContainer;
    this.heatAttachmentHeatController = heatAttachmentHeatController;
    this.heatAttachmentLedController = heatAttachmentLedController;
    this.heatAttachmentPressureIndicator = heatAttachmentPressureIndicator;
    this.heatAttachmentSpeedController = heatAttachmentSpeedController;
    this.imgHeart = imgHeart;
    this.ivContainerBG = ivContainerBG;
    this.lblBreathingState = lblBreathingState;
    this.lytFullScreenSliderContainer = lytFullScreenSliderContainer;
    this.progressBar = progressBar;
    this.rootConstraint = rootConstraint;
    this.stepImage = stepImage;
    this.topOverlay = topOverlay;
    this.tvBufferingMsgVideo = tvBufferingMsgVideo;
    this.lfAttachmentDetached = lfAttachmentDetached;
    this.lfRemoveFallbackWithAction = lfRemoveFallbackWithAction;
    this.tvWrongAttachmentMsg = tvWrongAttachmentMsg;
    this.vibrateAttachmentControllerContainer = vibrateAttachmentControllerContainer;
    this.vibrateAttachmentLedController = vibrateAttachmentLedController;
    this.vibrateAttachmentPressureIndicator = vibrateAttachmentPressureIndicator;
    this.vibrateAttachmentVibrationController = vibrateAttachmentVibrationController;
    this.videoPlayer = videoPlayer;
    this.viewAudioMsg = viewAudioMsg;
    this.viewAudioSubtitle = viewAudioSubtitle;
    this.viewPlayerBreakTimer = viewPlayerBreakTimer;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
    this.viewPlayerStartTimer = viewPlayerStartTimer;
    this.viewPlayerStepInfo = viewPlayerStepInfo;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Because LayoutInflater has no parent to resolve
   * against, layout parameters declared on the XML root are not applied; the caller supplies them
   * when adding the view.
   */
  @NonNull
  public static FragmentRoutinePlayerProplusSenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static FragmentRoutinePlayerProplusSenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater even when attaching is requested. With true,
    // LayoutInflater would return the parent rather than the layout's root, and bind would then
    // search and cast the wrong view. Passing parent still lets the root's XML layout parameters
    // be generated for that parent type.
    View root = inflater.inflate(R.layout.fragment_routine_player_proplus_sense, parent, false);
    if (attachToParent) {
      // The view is added by hand only after inflation, so the one code path returns the layout
      // root whether or not attaching was requested.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing-view exception can leave the root already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether freshly inflated or restored. It runs
   * one lookup per required id in a fixed order, so the error names the earliest id in that order
   * that is absent, not every absent id.
   */
  @NonNull
  public static FragmentRoutinePlayerProplusSenseBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    // Labelled block: the normal path returns from inside it, so the code after the block runs
    // only after a break.
    missingId: {
      id = R.id.aspectRatioRef;
      // findChildViewById searches the descendants of rootView. The result is cast to the declared
      // type on assignment, so a view of the wrong class under this id throws ClassCastException
      // here rather than reaching the missing-view message.
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.bleControlsContainer;
      // For example, if aspectRatioRef is found but this lookup returns null, id still holds
      // R.id.bleControlsContainer. The break then leads to a message ending in the resource name
      // for bleControlsContainer.
      ConstraintLayout bleControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bleControlsContainer == null) {
        break missingId;
      }

      id = R.id.coldAttachmentColdController;
      VerticalSlider coldAttachmentColdController = ViewBindings.findChildViewById(rootView, id);
      if (coldAttachmentColdController == null) {
        break missingId;
      }

      id = R.id.coldAttachmentControllerContainer;
      ConstraintLayout coldAttachmentControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (coldAttachmentControllerContainer == null) {
        break missingId;
      }

      id = R.id.coldAttachmentPressureIndicator;
      PressureController coldAttachmentPressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (coldAttachmentPressureIndicator == null) {
        break missingId;
      }

      id = R.id.dummyAttachmentControllerContainer;
      ConstraintLayout dummyAttachmentControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dummyAttachmentControllerContainer == null) {
        break missingId;
      }

      id = R.id.dummyAttachmentPressureIndicator;
      PressureController dummyAttachmentPressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dummyAttachmentPressureIndicator == null) {
        break missingId;
      }

      id = R.id.dummyAttachmentSpeedController;
      VerticalSlider dummyAttachmentSpeedController = ViewBindings.findChildViewById(rootView, id);
      if (dummyAttachmentSpeedController == null) {
        break missingId;
      }

      id = R.id.heatAttachmentControllerContainer;
      ConstraintLayout heatAttachmentControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (heatAttachmentControllerContainer == null) {
        break missingId;
      }

      id = R.id.heatAttachmentHeatController;
      VerticalSlider heatAttachmentHeatController = ViewBindings.findChildViewById(rootView, id);
      if (heatAttachmentHeatController == null) {
        break missingId;
      }

      id = R.id.heatAttachmentLedController;
      VerticalSlider heatAttachmentLedController = ViewBindings.findChildViewById(rootView, id);
      if (heatAttachmentLedController == null) {
        break missingId;
      }

      id = R.id.heatAttachmentPressureIndicator;
      PressureController heatAttachmentPressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (heatAttachmentPressureIndicator == null) {
        break missingId;
      }

      id = R.id.heatAttachmentSpeedController;
      VerticalSlider heatAttachmentSpeedController = ViewBindings.findChildViewById(rootView, id);
      if (heatAttachmentSpeedController == null) {
        break missingId;
      }

      id = R.id.imgHeart;
      ImageView imgHeart = ViewBindings.findChildViewById(rootView, id);
      if (imgHeart == null) {
        break missingId;
      }

      id = R.id.ivContainerBG;
      AppCompatImageView ivContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (ivContainerBG == null) {
        break missingId;
      }

      id = R.id.lblBreathingState;
      AppCompatTextView lblBreathingState = ViewBindings.findChildViewById(rootView, id);
      if (lblBreathingState == null) {
        break missingId;
      }

      id = R.id.lytFullScreenSliderContainer;
      LinearLayoutCompat lytFullScreenSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytFullScreenSliderContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Not a lookup, so id is left at R.id.progressBar. If the root is not a ConstraintLayout,
      // this cast throws ClassCastException instead of the missing-view exception.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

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

      // The two FallbackLayout lookups follow the same rule as the others: either one being absent
      // stops binding.
      id = R.id.lfAttachmentDetached;
      FallbackLayout lfAttachmentDetached = ViewBindings.findChildViewById(rootView, id);
      if (lfAttachmentDetached == null) {
        break missingId;
      }
      id = R.id.lfRemoveFallbackWithAction;
      FallbackLayout lfRemoveFallbackWithAction = ViewBindings.findChildViewById(rootView, id);
      if (lfRemoveFallbackWithAction == null) {
        break missingId;
      }
      id = R.id.tvWrongAttachmentMsg;
      AppCompatTextView tvWrongAttachmentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAttachmentMsg == null) {
        break missingId;
      }

      id = R.id.vibrateAttachmentControllerContainer;
      ConstraintLayout vibrateAttachmentControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (vibrateAttachmentControllerContainer == null) {
        break missingId;
      }

      id = R.id.vibrateAttachmentLedController;
      VerticalSlider vibrateAttachmentLedController = ViewBindings.findChildViewById(rootView, id);
      if (vibrateAttachmentLedController == null) {
        break missingId;
      }

      id = R.id.vibrateAttachmentPressureIndicator;
      PressureController vibrateAttachmentPressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vibrateAttachmentPressureIndicator == null) {
        break missingId;
      }

      id = R.id.vibrateAttachmentVibrationController;
      VerticalSlider vibrateAttachmentVibrationController = ViewBindings.findChildViewById(rootView, id);
      if (vibrateAttachmentVibrationController == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.viewAudioMsg;
      // The include's root is looked up as a plain View under the include's id. Checking the views
      // inside it is then left to the sub-binding's own bind.
      View viewAudioMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMsg == null) {
        break missingId;
      }
      // The sub-binding is created before the next lookup, so a later missing id discards it along
      // with everything else built so far.
      ViewRoutinePlayerAudioMsgBinding binding_viewAudioMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewAudioMsg);

      id = R.id.viewAudioSubtitle;
      View viewAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioSubtitle == null) {
        break missingId;
      }
      ViewRoutinePlayerAudioSubtitleBinding binding_viewAudioSubtitle = ViewRoutinePlayerAudioSubtitleBinding.bind(viewAudioSubtitle);

      // The same find-then-wrap pattern repeats for each remaining include. Each wrapper is built
      // only after its root view has been found non-null.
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

      // The last required lookup; reaching the constructor call below means every id in this
      // method resolved.
      id = R.id.viewPlayerStepInfo;
      View viewPlayerStepInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerStepInfo == null) {
        break missingId;
      }
      ViewRoutinePlayerStepInfoBinding binding_viewPlayerStepInfo = ViewRoutinePlayerStepInfoBinding.bind(viewPlayerStepInfo);

      // rootView is cast again for the first argument and was also cast for rootConstraint, so
      // both fields receive the same object.
      return new FragmentRoutinePlayerProplusSenseBinding((ConstraintLayout) rootView, aspectRatioRef,
          bleControlsContainer, coldAttachmentColdController, coldAttachmentControllerContainer,
          coldAttachmentPressureIndicator, dummyAttachmentControllerContainer,
          dummyAttachmentPressureIndicator, dummyAttachmentSpeedController,
          heatAttachmentControllerContainer, heatAttachmentHeatController,
          heatAttachmentLedController, heatAttachmentPressureIndicator,
          heatAttachmentSpeedController, imgHeart, ivContainerBG, lblBreathingState,
          lytFullScreenSliderContainer, progressBar, rootConstraint, stepImage, topOverlay,
          tvBufferingMsgVideo, lfAttachmentDetached, lfRemoveFallbackWithAction, tvWrongAttachmentMsg, vibrateAttachmentControllerContainer,
          vibrateAttachmentLedController, vibrateAttachmentPressureIndicator,
          vibrateAttachmentVibrationController, videoPlayer, binding_viewAudioMsg,
          binding_viewAudioSubtitle, binding_viewPlayerBreakTimer, binding_viewPlayerControlHeader,
          binding_viewPlayerHeader, binding_viewPlayerPlayControls, binding_viewPlayerStartTimer,
          binding_viewPlayerStepInfo);
    }
    // Reached only through a break, so id holds the id of the lookup that failed. getResourceName
    // turns it into the package:type/entry form, which makes the message readable without looking
    // up the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown, not returned: bind has no nullable result, so callers either
    // get a binding with every field filled or none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
