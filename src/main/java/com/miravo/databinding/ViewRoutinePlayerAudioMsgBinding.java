/*
 * Binds the view_routine_player_audio_msg layout: a nested warning ConstraintLayout with title,
 * description, close icon and action button, plus a buffering text view, all under a
 * ConstraintLayout root. inflate builds the tree and bind resolves the six children by id, then
 * builds the binding. If a child is missing, bind throws a NullPointerException naming the first
 * one absent. The root is exposed both by getRoot and as playControlContainer, so both refer to
 * the same view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewRoutinePlayerAudioMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWarningAction;

  /**
   * This is a child layout found by id, unlike playControlContainer, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout containerWarningMsg;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout playControlContainer;

  @NonNull
  public final AppCompatTextView tvBufferingMsgAudio;

  @NonNull
  public final AppCompatTextView tvMsgDescription;

  @NonNull
  public final AppCompatTextView tvMsgTitle;

  private ViewRoutinePlayerAudioMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWarningAction, @NonNull ConstraintLayout containerWarningMsg,
      @NonNull AppCompatImageView ivClose, @NonNull ConstraintLayout playControlContainer,
      @NonNull AppCompatTextView tvBufferingMsgAudio, @NonNull AppCompatTextView tvMsgDescription,
      @NonNull AppCompatTextView tvMsgTitle) {
    this.rootView = rootView;
    this.btnWarningAction = btnWarningAction;
    this.containerWarningMsg = containerWarningMsg;
    this.ivClose = ivClose;
    this.playControlContainer = playControlContainer;
    this.tvBufferingMsgAudio = tvBufferingMsgAudio;
    this.tvMsgDescription = tvMsgDescription;
    this.tvMsgTitle = tvMsgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerAudioMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerAudioMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, and parent only sets layout params. A true
    // attachToParent with a null parent would make addView throw.
    View root = inflater.inflate(R.layout.view_routine_player_audio_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerAudioMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, and id always holds the one being tried. If btnWarningAction
      // is found but containerWarningMsg is not, the message names containerWarningMsg.
      id = R.id.btnWarningAction;
      MaterialButton btnWarningAction = ViewBindings.findChildViewById(rootView, id);
      if (btnWarningAction == null) {
        break missingId;
      }

      id = R.id.containerWarningMsg;
      ConstraintLayout containerWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerWarningMsg == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This cast sits between lookups and leaves id unchanged. A non-ConstraintLayout root
      // therefore throws ClassCastException here, but only after the first three children were
      // found.
      ConstraintLayout playControlContainer = (ConstraintLayout) rootView;

      id = R.id.tvBufferingMsgAudio;
      AppCompatTextView tvBufferingMsgAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvBufferingMsgAudio == null) {
        break missingId;
      }

      id = R.id.tvMsgDescription;
      AppCompatTextView tvMsgDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDescription == null) {
        break missingId;
      }

      id = R.id.tvMsgTitle;
      AppCompatTextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      return new ViewRoutinePlayerAudioMsgBinding((ConstraintLayout) rootView, btnWarningAction,
          containerWarningMsg, ivClose, playControlContainer, tvBufferingMsgAudio,
          tvMsgDescription, tvMsgTitle);
    }
    // Only a break gets here; getResourceName converts the last attempted id into the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
