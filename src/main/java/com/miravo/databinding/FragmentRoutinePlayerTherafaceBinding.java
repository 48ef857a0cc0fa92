/*
 * Turns an inflated routine player layout into one object that holds typed, non-null references to
 * its views. The `inflate` overloads inflate `fragment_routine_player_theraface`, optionally add
 * the root to a parent, and then hand the root to `bind`. `bind` looks up every required id under
 * the root in a fixed order. It wraps each included sub-layout with that layout's own binding
 * class and then either builds the object through the private constructor or throws, naming the
 * first id it could not find. Beyond these references the object keeps no state.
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
import com.miravo.widget.verticalslider.VerticalButtonController;
import com.miravo.widget.verticalslider.VerticalSlider;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Instances come only from `inflate` or `bind`, because the constructor is private, so a caller
 * never sees a partly filled binding.
 */
public final class FragmentRoutinePlayerTherafaceBinding implements ViewBinding {
  /**
   * The layout root, returned by `getRoot` and also exposed as `rootConstraint`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final ConstraintLayout bleControlsContainer;

  @NonNull
  public final VerticalButtonController blueLEDOnlyLEDController;

  @NonNull
  public final VerticalSlider blueLEDOnlySpeedController;

  @NonNull
  public final VerticalSlider coldController;

  @NonNull
  public final ConstraintLayout dummyAttachmentControllerContainer;

  @NonNull
  public final VerticalSlider heatController;

  @NonNull
  public final AppCompatImageView ivContainerBG;

  @NonNull
  public final VerticalButtonController ledController;

  @NonNull
  public final LinearLayoutCompat lytFullScreenSliderContainer;

  @NonNull
  public final VerticalSlider microcurrentController;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Refers to the same object as `rootView`. `bind` takes it by casting the root, not by an id
   * lookup, so the two fields are always identical.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final VerticalSlider speedController;

  @NonNull
  public final AppCompatImageView stepImage;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView tvBufferingMsgVideo;

  @NonNull
  public final AppCompatTextView tvWrongAttachmentMsg;

  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * Holds the nested binding of an included layout instead of a plain View; its inner views are
   * reached through that binding's own fields.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewAudioMsg;

  @NonNull
  public final ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle;

  @NonNull
  public final ViewRoutinePlayerBreakTimerBinding viewPlayerBreakTimer;

  @NonNull
  public final ViewRoutinePlayerControlHeaderTherafaceBinding viewPlayerControlHeader;

  @NonNull
  public final ViewRoutinePlayerHeaderBinding viewPlayerHeader;

  @NonNull
  public final ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls;

  @NonNull
  public final ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer;

  @NonNull
  public final ViewRoutinePlayerStepInfoBinding viewPlayerStepInfo;

  /**
   * Has the same binding type as `viewAudioMsg` but wraps a different included view, so the two
   * bindings are separate instances over separate view trees.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewWarningMsg;

  /**
   * Only `bind` calls this, and only after every lookup has succeeded. The parameter order must
   * match that call exactly: several parameters share a type (`VerticalSlider`,
   * `AppCompatTextView`, `ConstraintLayout`), so swapping two of them still compiles but wires the
   * wrong views to the fields.
   */
  private FragmentRoutinePlayerTherafaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull ConstraintLayout bleControlsContainer,
      @NonNull VerticalButtonController blueLEDOnlyLEDController,
      @NonNull VerticalSlider blueLEDOnlySpeedController, @NonNull VerticalSlider coldController,
      @NonNull ConstraintLayout dummyAttachmentControllerContainer,
      @NonNull VerticalSlider heatController, @NonNull AppCompatImageView ivContainerBG,
      @NonNull VerticalButtonController ledController,
      @NonNull LinearLayoutCompat lytFullScreenSliderContainer,
      @NonNull VerticalSlider microcurrentController, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout rootConstraint, @NonNull VerticalSlider speedController,
      @NonNull AppCompatImageView stepImage, @NonNull View topOverlay,
      @NonNull AppCompatTextView tvBufferingMsgVideo,
      @NonNull AppCompatTextView tvWrongAttachmentMsg, @NonNull StyledPlayerView videoPlayer,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewAudioMsg,
      @NonNull ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle,
      @NonNull ViewRoutinePlayerBreakTimerBinding viewPlayerBreakTimer,
      @NonNull ViewRoutinePlayerControlHeaderTherafaceBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerPlayControlsBinding viewPlayerPlayControls,
      @NonNull ViewRoutinePlayerStartTimerBinding viewPlayerStartTimer,
      @NonNull ViewRoutinePlayerStepInfoBinding viewPlayerStepInfo,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewWarningMsg) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.bleControlsContainer = bleControlsContainer;
    this.blueLEDOnlyLEDController = blueLEDOnlyLEDController;
    this.blueLEDOnlySpeedController = blueLEDOnlySpeedController;
    this.coldController = coldController;
    this.dummyAttachmentControllerContainer = dummyAttachmentControllerContainer;
    this.heatController = heatController;
    this.ivContainerBG = ivContainerBG;
    this.ledController = ledController;
    this.lytFullScreenSliderContainer = lytFullScreenSliderContainer;
    this.microcurrentController = microcurrentController;
    this.progressBar = progressBar;
    this.rootConstraint = rootConstraint;
    this.speedController = speedController;
    this.stepImage = stepImage;
    this.topOverlay = topOverlay;
    this.tvBufferingMsgVideo = tvBufferingMsgVideo;
    this.tvWrongAttachmentMsg = tvWrongAttachmentMsg;
    this.videoPlayer = videoPlayer;
    this.viewAudioMsg = viewAudioMsg;
    this.viewAudioSubtitle = viewAudioSubtitle;
    this.viewPlayerBreakTimer = viewPlayerBreakTimer;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
    this.viewPlayerStartTimer = viewPlayerStartTimer;
    this.viewPlayerStepInfo = viewPlayerStepInfo;
    this.viewWarningMsg = viewWarningMsg;
  }

  /**
   * Returns the root typed as `ConstraintLayout`, which narrows the `View` return type of the
   * `ViewBinding` interface.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated with no parent. Any layout parameters
   * on the root element that depend on a parent are therefore not resolved.
   */
  @NonNull
  public static FragmentRoutinePlayerTherafaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` may be null only when `attachToParent` is false. With true and a null parent, the
   * `addView` call below throws a `NullPointerException`.
   */
  @NonNull
  public static FragmentRoutinePlayerTherafaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when `attachToParent` is true.
    // `LayoutInflater.inflate` returns the parent rather than the inflated root when it attaches,
    // and `bind` needs the root itself. Passing `parent` still lets the root's layout parameters
    // be built for that parent type.
    View root = inflater.inflate(R.layout.fragment_routine_player_theraface, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, gives the same result as letting the inflater attach,
      // while `root` still refers to the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: `rootView` must be a `ConstraintLayout`, because it is cast twice below. A root
   * of another type fails with a `ClassCastException` at the first cast, unless one of the earlier
   * lookups has already failed and jumped to the throw. Example: if `heatController` is missing,
   * the lookups stop there, `id` still holds `R.id.heatController`, and none of the later views
   * are searched.
   */
  @NonNull
  public static FragmentRoutinePlayerTherafaceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block makes every failed lookup break straight to the throw after the block.
    // Reaching the end of the block normally is impossible, because it ends in a return.
    missingId: {
      id = R.id.aspectRatioRef;
      // `ViewBindings.findChildViewById` searches the views below `rootView` and does not match
      // the root itself. A view present in the layout but lying outside that subtree counts as
      // missing.
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.bleControlsContainer;
      ConstraintLayout bleControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bleControlsContainer == null) {
        break missingId;
      }

      id = R.id.blueLEDOnlyLEDController;
      VerticalButtonController blueLEDOnlyLEDController = ViewBindings.findChildViewById(rootView, id);
      if (blueLEDOnlyLEDController == null) {
        break missingId;
      }

      id = R.id.blueLEDOnlySpeedController;
      VerticalSlider blueLEDOnlySpeedController = ViewBindings.findChildViewById(rootView, id);
      if (blueLEDOnlySpeedController == null) {
        break missingId;
      }

      id = R.id.coldController;
      VerticalSlider coldController = ViewBindings.findChildViewById(rootView, id);
      if (coldController == null) {
        break missingId;
      }

      id = R.id.dummyAttachmentControllerContainer;
      ConstraintLayout dummyAttachmentControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dummyAttachmentControllerContainer == null) {
        break missingId;
      }

      id = R.id.heatController;
      VerticalSlider heatController = ViewBindings.findChildViewById(rootView, id);
      if (heatController == null) {
        break missingId;
      }

      id = R.id.ivContainerBG;
      AppCompatImageView ivContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (ivContainerBG == null) {
        break missingId;
      }

      id = R.id.ledController;
      VerticalButtonController ledController = ViewBindings.findChildViewById(rootView, id);
      if (ledController == null) {
        break missingId;
      }

      id = R.id.lytFullScreenSliderContainer;
      LinearLayoutCompat lytFullScreenSliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytFullScreenSliderContainer == null) {
        break missingId;
      }

      id = R.id.microcurrentController;
      VerticalSlider microcurrentController = ViewBindings.findChildViewById(rootView, id);
      if (microcurrentController == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is used directly here, so `id` is not updated. A cast failure at this point
      // throws a `ClassCastException` and never reaches the missing-id message.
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

      id = R.id.tvWrongAttachmentMsg;
      AppCompatTextView tvWrongAttachmentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAttachmentMsg == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.viewAudioMsg;
      // Included layouts are first found as plain Views, because the nested binding needs the
      // included root.
      View viewAudioMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMsg == null) {
        break missingId;
      }
      // The nested `bind` makes its own checks and can throw on its own. In that case the message
      // names the id missing inside the included layout, not `viewAudioMsg`.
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
      // This header uses the variant binding class
      // `ViewRoutinePlayerControlHeaderTherafaceBinding`, so the included view must match that
      // class's layout or its `bind` call throws.
      ViewRoutinePlayerControlHeaderTherafaceBinding binding_viewPlayerControlHeader = ViewRoutinePlayerControlHeaderTherafaceBinding.bind(viewPlayerControlHeader);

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

      id = R.id.viewWarningMsg;
      View viewWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewWarningMsg == null) {
        break missingId;
      }
      // `viewWarningMsg` is bound with the same class as `viewAudioMsg`, so both included views
      // must contain the ids that class requires.
      ViewRoutinePlayerAudioMsgBinding binding_viewWarningMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewWarningMsg);

      // The argument order mirrors the constructor parameters one for one. `rootView` is cast
      // again here, and this cast succeeds because the same cast above already did.
      return new FragmentRoutinePlayerTherafaceBinding((ConstraintLayout) rootView, aspectRatioRef,
          bleControlsContainer, blueLEDOnlyLEDController, blueLEDOnlySpeedController, coldController,
          dummyAttachmentControllerContainer, heatController, ivContainerBG, ledController,
          lytFullScreenSliderContainer, microcurrentController, progressBar, rootConstraint,
          speedController, stepImage, topOverlay, tvBufferingMsgVideo, tvWrongAttachmentMsg,
          videoPlayer, binding_viewAudioMsg, binding_viewAudioSubtitle, binding_viewPlayerBreakTimer,
          binding_viewPlayerControlHeader, binding_viewPlayerHeader, binding_viewPlayerPlayControls,
          binding_viewPlayerStartTimer, binding_viewPlayerStepInfo, binding_viewWarningMsg);
    }
    // `id` holds the last id assigned before the break, which is the one whose lookup returned
    // null. `getResourceName` turns it into the "package:type/entry" form, such as
    // "com.miravo:id/videoPlayer", so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A `NullPointerException` is thrown even though nothing was dereferenced. Callers that want
    // to tell a layout missing required views apart from other failures must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
