/*
 * Gives typed, non-null access to the views of a player layout whose root is a
 * SingleViewTouchableMotionLayout rather than a plain ConstraintLayout. Either inflate overload
 * inflates the layout and then calls bind, or bind can be given an already inflated root. bind
 * resolves sixteen plain child views by ID and binds six included sub-layouts through their own
 * binding classes, two of which share the ViewRoutinePlayerAudioMsgBinding type. The private
 * constructor runs only after every lookup succeeds. The first missing view aborts with a
 * NullPointerException naming its resource entry.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.miravo.R;
import com.miravo.widget.SingleViewTouchableMotionLayout;
import com.miravo.widget.speedbar.MinMaxSeekBar;

public final class FragmentRoutinePlayerSleepmaskBinding implements ViewBinding {
  /**
   * Typed as the custom MotionLayout subclass so getRoot can return it without a cast; bind passes
   * the same object that fills rootConstraint.
   */
  @NonNull
  private final SingleViewTouchableMotionLayout rootView;

  /**
   * Declared as a plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View aspectRatioRef;

  /**
   * bottomView, miniPlayerBackgroundView and strokeView share the ImageView type, so the compiler
   * cannot catch a mix-up among them in the constructor call.
   */
  @NonNull
  public final ImageView bottomView;

  @NonNull
  public final ConstraintLayout expandedPlayerContainer;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final AppCompatImageView ivMiniPlayPause;

  @NonNull
  public final AppCompatImageView ivMiniPlayerClose;

  @NonNull
  public final AppCompatTextView lblMiniName;

  /**
   * Must be the Lottie library's LottieAnimationView or a subclass of it, or the lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottiePlayLoadingAnim;

  @NonNull
  public final AppCompatImageView miniImage;

  @NonNull
  public final ImageView miniPlayerBackgroundView;

  @NonNull
  public final ConstraintLayout miniPlayerContainer;

  @NonNull
  public final ConstraintLayout miniPlayerControlsContainer;

  @NonNull
  public final MinMaxSeekBar miniSeekBarTrackController;

  /**
   * Not found by ID: bind casts the root view itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final SingleViewTouchableMotionLayout rootConstraint;

  @NonNull
  public final ImageView strokeView;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView tvMiniTrackSubTitle;

  /**
   * viewAudioMsg and viewMiniAudioFailedMsg use the same binding class but wrap two separate
   * included views, so each field reaches its own set of children.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewAudioMsg;

  @NonNull
  public final ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle;

  /**
   * Bound from the viewMiniAudioFailedMsg include, not from viewAudioMsg; changes made through one
   * binding do not touch the other's views.
   */
  @NonNull
  public final ViewRoutinePlayerAudioMsgBinding viewMiniAudioFailedMsg;

  @NonNull
  public final ViewRoutinePlayerControlHeaderSleepmaskBinding viewPlayerControlHeader;

  @NonNull
  public final ViewRoutinePlayerHeaderBinding viewPlayerHeader;

  @NonNull
  public final ViewRoutinePlayerSleepmaskPlayControlsBinding viewPlayerPlayControls;

  /**
   * Private, so the only way to build one is through bind. Several parameters share a type (three
   * ImageViews, three ConstraintLayouts, two AppCompatTextViews, the two audio message bindings),
   * so arguments passed in the wrong order would still compile and bind fields to the wrong views.
   */
  private FragmentRoutinePlayerSleepmaskBinding(
      @NonNull SingleViewTouchableMotionLayout rootView, @NonNull View aspectRatioRef,
      @NonNull ImageView bottomView, @NonNull ConstraintLayout expandedPlayerContainer,
      @NonNull AppCompatImageView headerImage, @NonNull AppCompatImageView ivMiniPlayPause,
      @NonNull AppCompatImageView ivMiniPlayerClose, @NonNull AppCompatTextView lblMiniName,
      @NonNull LottieAnimationView lottiePlayLoadingAnim, @NonNull AppCompatImageView miniImage,
      @NonNull ImageView miniPlayerBackgroundView, @NonNull ConstraintLayout miniPlayerContainer,
      @NonNull ConstraintLayout miniPlayerControlsContainer,
      @NonNull MinMaxSeekBar miniSeekBarTrackController,
      @NonNull SingleViewTouchableMotionLayout rootConstraint, @NonNull ImageView strokeView,
      @NonNull View topOverlay, @NonNull AppCompatTextView tvMiniTrackSubTitle,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewAudioMsg,
      @NonNull ViewRoutinePlayerAudioSubtitleBinding viewAudioSubtitle,
      @NonNull ViewRoutinePlayerAudioMsgBinding viewMiniAudioFailedMsg,
      @NonNull ViewRoutinePlayerControlHeaderSleepmaskBinding viewPlayerControlHeader,
      @NonNull ViewRoutinePlayerHeaderBinding viewPlayerHeader,
      @NonNull ViewRoutinePlayerSleepmaskPlayControlsBinding viewPlayerPlayControls) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.bottomView = bottomView;
    this.expandedPlayerContainer = expandedPlayerContainer;
    this.headerImage = headerImage;
    this.ivMiniPlayPause = ivMiniPlayPause;
    this.ivMiniPlayerClose = ivMiniPlayerClose;
    this.lblMiniName = lblMiniName;
    this.lottiePlayLoadingAnim = lottiePlayLoadingAnim;
    this.miniImage = miniImage;
    this.miniPlayerBackgroundView = miniPlayerBackgroundView;
    this.miniPlayerContainer = miniPlayerContainer;
    this.miniPlayerControlsContainer = miniPlayerControlsContainer;
    this.miniSeekBarTrackController = miniSeekBarTrackController;
    this.rootConstraint = rootConstraint;
    this.strokeView = strokeView;
    this.topOverlay = topOverlay;
    this.tvMiniTrackSubTitle = tvMiniTrackSubTitle;
    this.viewAudioMsg = viewAudioMsg;
    this.viewAudioSubtitle = viewAudioSubtitle;
    this.viewMiniAudioFailedMsg = viewMiniAudioFailedMsg;
    this.viewPlayerControlHeader = viewPlayerControlHeader;
    this.viewPlayerHeader = viewPlayerHeader;
    this.viewPlayerPlayControls = viewPlayerPlayControls;
  }

  @Override
  @NonNull
  public SingleViewTouchableMotionLayout getRoot() {
    // Returns the root with its narrow type, so callers can use SingleViewTouchableMotionLayout
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentRoutinePlayerSleepmaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutinePlayerSleepmaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root itself; when
    // attachToParent is true, addView below attaches it and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_routine_player_sleepmask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutinePlayerSleepmaskBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // id is assigned before each search and left untouched on a break, so the code after the block
    // always knows which ID failed; only the first missing view, in this fixed order, is reported.
    missingId: {
      id = R.id.aspectRatioRef;
      // findChildViewById looks only among the root's descendants and returns null on no match; a
      // match of the wrong class throws ClassCastException at the assignment instead of reaching
      // the null check.
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ImageView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.expandedPlayerContainer;
      ConstraintLayout expandedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.headerImage;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.ivMiniPlayPause;
      AppCompatImageView ivMiniPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniPlayPause == null) {
        break missingId;
      }

      id = R.id.ivMiniPlayerClose;
      AppCompatImageView ivMiniPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMiniPlayerClose == null) {
        break missingId;
      }

      id = R.id.lblMiniName;
      AppCompatTextView lblMiniName = ViewBindings.findChildViewById(rootView, id);
      if (lblMiniName == null) {
        break missingId;
      }

      id = R.id.lottiePlayLoadingAnim;
      LottieAnimationView lottiePlayLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlayLoadingAnim == null) {
        break missingId;
      }

      id = R.id.miniImage;
      AppCompatImageView miniImage = ViewBindings.findChildViewById(rootView, id);
      if (miniImage == null) {
        break missingId;
      }

      id = R.id.miniPlayerBackgroundView;
      ImageView miniPlayerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerBackgroundView == null) {
        break missingId;
      }

      id = R.id.miniPlayerContainer;
      ConstraintLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.miniPlayerControlsContainer;
      ConstraintLayout miniPlayerControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerControlsContainer == null) {
        break missingId;
      }

      id = R.id.miniSeekBarTrackController;
      MinMaxSeekBar miniSeekBarTrackController = ViewBindings.findChildViewById(rootView, id);
      if (miniSeekBarTrackController == null) {
        break missingId;
      }

      // The root itself fills rootConstraint, so no lookup or break is needed here; a root of any
      // other class throws ClassCastException at this point.
      SingleViewTouchableMotionLayout rootConstraint = (SingleViewTouchableMotionLayout) rootView;

      id = R.id.strokeView;
      ImageView strokeView = ViewBindings.findChildViewById(rootView, id);
      if (strokeView == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.tvMiniTrackSubTitle;
      AppCompatTextView tvMiniTrackSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniTrackSubTitle == null) {
        break missingId;
      }

      id = R.id.viewAudioMsg;
      View viewAudioMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioMsg == null) {
        break missingId;
      }
      // Each include is bound as soon as it is found, using its own bind and its own
      // required-child checks; an exception from inside it surfaces here before later top-level
      // IDs are looked up.
      ViewRoutinePlayerAudioMsgBinding binding_viewAudioMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewAudioMsg);

      id = R.id.viewAudioSubtitle;
      View viewAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioSubtitle == null) {
        break missingId;
      }
      ViewRoutinePlayerAudioSubtitleBinding binding_viewAudioSubtitle = ViewRoutinePlayerAudioSubtitleBinding.bind(viewAudioSubtitle);

      id = R.id.viewMiniAudioFailedMsg;
      View viewMiniAudioFailedMsg = ViewBindings.findChildViewById(rootView, id);
      if (viewMiniAudioFailedMsg == null) {
        break missingId;
      }
      // The same binding class as viewAudioMsg, bound a second time to a different included view,
      // so the two resulting objects are independent.
      ViewRoutinePlayerAudioMsgBinding binding_viewMiniAudioFailedMsg = ViewRoutinePlayerAudioMsgBinding.bind(viewMiniAudioFailedMsg);

      id = R.id.viewPlayerControlHeader;
      View viewPlayerControlHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerControlHeader == null) {
        break missingId;
      }
      ViewRoutinePlayerControlHeaderSleepmaskBinding binding_viewPlayerControlHeader = ViewRoutinePlayerControlHeaderSleepmaskBinding.bind(viewPlayerControlHeader);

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
      ViewRoutinePlayerSleepmaskPlayControlsBinding binding_viewPlayerPlayControls = ViewRoutinePlayerSleepmaskPlayControlsBinding.bind(viewPlayerPlayControls);

      // Reached only when every lookup and nested bind succeeded; the arguments follow the
      // constructor's parameter order exactly, which matters because several of them share a type.
      return new FragmentRoutinePlayerSleepmaskBinding((SingleViewTouchableMotionLayout) rootView,
          aspectRatioRef, bottomView, expandedPlayerContainer, headerImage, ivMiniPlayPause,
          ivMiniPlayerClose, lblMiniName, lottiePlayLoadingAnim, miniImage,
          miniPlayerBackgroundView, miniPlayerContainer, miniPlayerControlsContainer,
          miniSeekBarTrackController, rootConstraint, strokeView, topOverlay, tvMiniTrackSubTitle,
          binding_viewAudioMsg, binding_viewAudioSubtitle, binding_viewMiniAudioFailedMsg,
          binding_viewPlayerControlHeader, binding_viewPlayerHeader, binding_viewPlayerPlayControls);
    }
    // getResourceName gives the "package:type/entry" form; for example, if strokeView is absent,
    // the block exits with id equal to R.id.strokeView and the message ends in id/strokeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
