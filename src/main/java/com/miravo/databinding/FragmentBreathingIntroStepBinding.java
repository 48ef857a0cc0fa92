/*
 * Binds a step screen whose LinearLayout root holds a video player, a loading indicator, an
 * overlay, text views, start, back and skip controls, an animation frame, a nested container and
 * two aspect-ratio reference views. inflate creates the layout and hands its root to bind. bind
 * checks twelve ids one after another and returns only when all are present, so every field of a
 * built binding is non-null. A missing child yields a NullPointerException naming the first id
 * absent, in lookup order.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

public final class FragmentBreathingIntroStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  /**
   * Both aspect-ratio reference views are required, so bind fails if the layout lacks either one.
   */
  @NonNull
  public final View aspectRatioRefSmallScreen;

  @NonNull
  public final MaterialButton btnStart;

  /**
   * This is a ConstraintLayout found beneath the LinearLayout root, so it is a descendant rather
   * than the root.
   */
  @NonNull
  public final ConstraintLayout hrIntroContainer;

  @NonNull
  public final AppCompatImageView imgBackBtn;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtSkipBtn;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The binding only holds the player view and sets no player on it. Connecting playback is left
   * to the caller.
   */
  @NonNull
  public final StyledPlayerView videoPlayer;

  @NonNull
  public final FrameLayout viewAnimator;

  /**
   * Private, so instances come only from bind, after all twelve lookups have succeeded.
   */
  private FragmentBreathingIntroStepBinding(@NonNull LinearLayout rootView,
      @NonNull View aspectRatioRef, @NonNull View aspectRatioRefSmallScreen,
      @NonNull MaterialButton btnStart, @NonNull ConstraintLayout hrIntroContainer,
      @NonNull AppCompatImageView imgBackBtn, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull View topOverlay, @NonNull AppCompatTextView txtDescriptions,
      @NonNull AppCompatTextView txtSkipBtn, @NonNull AppCompatTextView txtTitle,
      @NonNull StyledPlayerView videoPlayer, @NonNull FrameLayout viewAnimator) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.aspectRatioRefSmallScreen = aspectRatioRefSmallScreen;
    this.btnStart = btnStart;
    this.hrIntroContainer = hrIntroContainer;
    this.imgBackBtn = imgBackBtn;
    this.progressBar = progressBar;
    this.topOverlay = topOverlay;
    this.txtDescriptions = txtDescriptions;
    this.txtSkipBtn = txtSkipBtn;
    this.txtTitle = txtTitle;
    this.videoPlayer = videoPlayer;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBreathingIntroStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreathingIntroStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params, because attaching is never done by the
    // inflater here.
    View root = inflater.inflate(R.layout.fragment_breathing_intro_step, parent, false);
    // Attaching dereferences parent, so true must come with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreathingIntroStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups follow field order. For example, if both txtSkipBtn and videoPlayer are absent, only
    // txtSkipBtn is reported, because the block exits at the first null.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.aspectRatioRefSmallScreen;
      View aspectRatioRefSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRefSmallScreen == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.hrIntroContainer;
      ConstraintLayout hrIntroContainer = ViewBindings.findChildViewById(rootView, id);
      if (hrIntroContainer == null) {
        break missingId;
      }

      id = R.id.imgBackBtn;
      AppCompatImageView imgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBackBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The lookup is generic, so the view's real type is checked only at this assignment. A view
      // with this id but another type throws ClassCastException, not the missing-view error.
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtSkipBtn;
      AppCompatTextView txtSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtSkipBtn == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      FrameLayout viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve children are found. A root of
      // another type fails here with ClassCastException.
      return new FragmentBreathingIntroStepBinding((LinearLayout) rootView, aspectRatioRef,
          aspectRatioRefSmallScreen, btnStart, hrIntroContainer, imgBackBtn, progressBar,
          topOverlay, txtDescriptions, txtSkipBtn, txtTitle, videoPlayer, viewAnimator);
    }
    // id still holds the last id tried, which is the one that came back null, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
