/*
 * Gives typed, non-null references to the views of the fragment_getstart_new_gen layout, so
 * callers do not have to call findViewById themselves. Either inflate overload creates the layout
 * and passes its root to bind. bind looks up each of the nine required child views in turn, then
 * either builds the binding or throws an exception naming the first ID it could not find. Every
 * field is final and set once in the private constructor, so one binding always refers to a single
 * inflated view tree.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

public final class FragmentGetstartNewGenBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the root to LinearLayout, so a
   * layout whose root is some other type fails with ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final View aspectRatioRefSmallScreen;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final AppCompatImageView imgBackBtn;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView txtSkipBtn;

  @NonNull
  public final StyledPlayerView videoPlayer;

  @NonNull
  public final FrameLayout viewAnimator;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentGetstartNewGenBinding(@NonNull LinearLayout rootView,
      @NonNull View aspectRatioRef, @NonNull View aspectRatioRefSmallScreen,
      @NonNull MaterialButton btnStart, @NonNull AppCompatImageView imgBackBtn,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull View topOverlay,
      @NonNull AppCompatTextView txtSkipBtn, @NonNull StyledPlayerView videoPlayer,
      @NonNull FrameLayout viewAnimator) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.aspectRatioRefSmallScreen = aspectRatioRefSmallScreen;
    this.btnStart = btnStart;
    this.imgBackBtn = imgBackBtn;
    this.progressBar = progressBar;
    this.topOverlay = topOverlay;
    this.txtSkipBtn = txtSkipBtn;
    this.videoPlayer = videoPlayer;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetstartNewGenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetstartNewGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the inflater can
    // build the root's layout params for that container, and attaching is done on the next line.
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_getstart_new_gen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetstartNewGenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labeled block to the error path below, so
    // the only normal exit is the return at its end. Lookups run in field order and the first
    // missing view wins: if both btnStart and txtSkipBtn are absent, only btnStart's name is
    // reported.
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

      id = R.id.imgBackBtn;
      AppCompatImageView imgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBackBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.txtSkipBtn;
      AppCompatTextView txtSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtSkipBtn == null) {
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

      return new FragmentGetstartNewGenBinding((LinearLayout) rootView, aspectRatioRef,
          aspectRatioRefSmallScreen, btnStart, imgBackBtn, progressBar, topOverlay, txtSkipBtn,
          videoPlayer, viewAnimator);
    }
    // getResourceName turns the stored numeric id back into its full "package:id/name" form, so
    // the message reads like "Missing required view with ID: ...:id/videoPlayer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
