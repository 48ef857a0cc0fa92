/*
 * Binds the view_pre_routine_player layout, which holds an ExoPlayer StyledPlayerView, an image
 * view and a ContentLoadingProgressBar under a ConstraintLayout root. bind looks up the three
 * children by id and takes the root itself as a fourth reference. It throws, naming the first
 * child it cannot find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ViewPreRoutinePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StyledPlayerView exoVideoPlayer;

  @NonNull
  public final AppCompatImageView imgCaption;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Holds the root ConstraintLayout, assigned in bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private ViewPreRoutinePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyledPlayerView exoVideoPlayer, @NonNull AppCompatImageView imgCaption,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.exoVideoPlayer = exoVideoPlayer;
    this.imgCaption = imgCaption;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreRoutinePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreRoutinePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below. parent is read here only for layout params, and it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pre_routine_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreRoutinePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The player, image and progress bar are looked up in that order; the first absent one
      // leaves its id in id and ends the block.
      id = R.id.exoVideoPlayer;
      StyledPlayerView exoVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoVideoPlayer == null) {
        break missingId;
      }

      id = R.id.imgCaption;
      AppCompatImageView imgCaption = ViewBindings.findChildViewById(rootView, id);
      if (imgCaption == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so there is no null check and no missing-id message
      // for it; only the cast can fail.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new ViewPreRoutinePlayerBinding((ConstraintLayout) rootView, exoVideoPlayer, imgCaption,
          progressBar, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
