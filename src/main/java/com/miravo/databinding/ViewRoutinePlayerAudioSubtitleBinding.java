/*
 * Binds the view_routine_player_audio_subtitle layout: an ExoPlayer StyledPlayerView and a
 * subtitle text view inside a ConstraintLayout root. inflate creates the tree and calls bind,
 * which resolves both children by id or throws a NullPointerException naming the missing one.
 * subtitleContainer and getRoot return the same root object.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ViewRoutinePlayerAudioSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ExoPlayer's StyledPlayerView, looked up as a child of the root like the text view.
   */
  @NonNull
  public final StyledPlayerView audioCCPlayer;

  @NonNull
  public final ConstraintLayout subtitleContainer;

  @NonNull
  public final AppCompatTextView subtitleView;

  private ViewRoutinePlayerAudioSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyledPlayerView audioCCPlayer, @NonNull ConstraintLayout subtitleContainer,
      @NonNull AppCompatTextView subtitleView) {
    this.rootView = rootView;
    this.audioCCPlayer = audioCCPlayer;
    this.subtitleContainer = subtitleContainer;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerAudioSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerAudioSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching is a separate addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_audio_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerAudioSubtitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before the lookup lets a break report this view; if audioCCPlayer is present
      // but subtitleView is absent, id is subtitleView when the exception is built.
      id = R.id.audioCCPlayer;
      StyledPlayerView audioCCPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioCCPlayer == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the cast fails if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout subtitleContainer = (ConstraintLayout) rootView;

      id = R.id.subtitleView;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new ViewRoutinePlayerAudioSubtitleBinding((ConstraintLayout) rootView, audioCCPlayer,
          subtitleContainer, subtitleView);
    }
    // Reached only by a break from the block above, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
