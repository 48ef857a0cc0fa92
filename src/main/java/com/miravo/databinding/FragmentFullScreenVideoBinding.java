/*
 * Gives typed access to the fragment_full_screen_video layout: a close image, a
 * ContentLoadingProgressBar, an error text view and an ExoPlayer StyledPlayerView on a
 * ConstraintLayout root. bind finds the four child views by id, reuses the root as rootConstraint,
 * and builds the object only when all of them exist; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentFullScreenVideoBinding implements ViewBinding {
  /**
   * Same object as rootConstraint; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  /**
   * StyledPlayerView shows the playback of a player attached to it; this binding only holds the
   * view and attaches no player.
   */
  @NonNull
  public final StyledPlayerView videoPlayer;

  private FragmentFullScreenVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgClose, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout rootConstraint, @NonNull AppCompatTextView tvErrorMessage,
      @NonNull StyledPlayerView videoPlayer) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.progressBar = progressBar;
    this.rootConstraint = rootConstraint;
    this.tvErrorMessage = tvErrorMessage;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_full_screen_video, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root carries this id and is not among its own descendants, so it is cast directly; a
      // root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.tvErrorMessage;
      AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new FragmentFullScreenVideoBinding((ConstraintLayout) rootView, imgClose, progressBar,
          rootConstraint, tvErrorMessage, videoPlayer);
    }
    // Example: if videoPlayer is absent, id equals R.id.videoPlayer and the message ends with its
    // package:id/videoPlayer name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
