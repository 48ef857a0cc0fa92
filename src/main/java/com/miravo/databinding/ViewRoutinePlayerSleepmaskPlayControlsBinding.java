/*
 * Binds a track-player control layout to typed fields: a bookmark button, three image controls, a
 * seek bar of the project's MinMaxSeekBar type, and four text views. inflate creates the tree and
 * calls bind. bind looks up ten children by id in a fixed order and throws a NullPointerException
 * naming the first id that is missing. The constructor is reachable only from bind, so callers
 * never see a partly filled binding. playControlContainer is the root itself rather than a child
 * found by id.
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
import com.miravo.widget.speedbar.MinMaxSeekBar;
import com.google.android.material.button.MaterialButton;

public final class ViewRoutinePlayerSleepmaskPlayControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBookmark;

  @NonNull
  public final AppCompatImageView ivBack10Sec;

  @NonNull
  public final AppCompatImageView ivForward10Sec;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final AppCompatTextView lblTrackDurationValue;

  @NonNull
  public final AppCompatTextView lblTrackProgressValue;

  /**
   * Same object as rootView, taken by casting the root in bind instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout playControlContainer;

  @NonNull
  public final ConstraintLayout playercontrollerConstraint;

  @NonNull
  public final MinMaxSeekBar seekBarTrackController;

  @NonNull
  public final AppCompatTextView tvTrackSubTitle;

  @NonNull
  public final AppCompatTextView tvTrackTitle;

  /**
   * Private, so every instance is built by bind with all eleven views already checked as non-null.
   */
  private ViewRoutinePlayerSleepmaskPlayControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBookmark, @NonNull AppCompatImageView ivBack10Sec,
      @NonNull AppCompatImageView ivForward10Sec, @NonNull AppCompatImageView ivPlayPause,
      @NonNull AppCompatTextView lblTrackDurationValue,
      @NonNull AppCompatTextView lblTrackProgressValue,
      @NonNull ConstraintLayout playControlContainer,
      @NonNull ConstraintLayout playercontrollerConstraint,
      @NonNull MinMaxSeekBar seekBarTrackController, @NonNull AppCompatTextView tvTrackSubTitle,
      @NonNull AppCompatTextView tvTrackTitle) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.ivBack10Sec = ivBack10Sec;
    this.ivForward10Sec = ivForward10Sec;
    this.ivPlayPause = ivPlayPause;
    this.lblTrackDurationValue = lblTrackDurationValue;
    this.lblTrackProgressValue = lblTrackProgressValue;
    this.playControlContainer = playControlContainer;
    this.playercontrollerConstraint = playercontrollerConstraint;
    this.seekBarTrackController = seekBarTrackController;
    this.tvTrackSubTitle = tvTrackSubTitle;
    this.tvTrackTitle = tvTrackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerSleepmaskPlayControlsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so no container layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerSleepmaskPlayControlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so layout params match it; addView then attaches. With attachToParent
    // true and parent null, addView throws.
    View root = inflater.inflate(R.layout.view_routine_player_sleepmask_play_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerSleepmaskPlayControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ten lookups run in field order. The first null leaves the block with id still holding that
    // lookup's id; later views are not searched, so only one missing view is reported even if
    // several are absent.
    missingId: {
      id = R.id.btnBookmark;
      // The generic return is cast to MaterialButton at this assignment. A view with this id but
      // another class therefore throws ClassCastException, not the missing-view
      // NullPointerException.
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.ivBack10Sec;
      AppCompatImageView ivBack10Sec = ViewBindings.findChildViewById(rootView, id);
      if (ivBack10Sec == null) {
        break missingId;
      }

      id = R.id.ivForward10Sec;
      AppCompatImageView ivForward10Sec = ViewBindings.findChildViewById(rootView, id);
      if (ivForward10Sec == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      AppCompatImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.lblTrackDurationValue;
      AppCompatTextView lblTrackDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTrackDurationValue == null) {
        break missingId;
      }

      id = R.id.lblTrackProgressValue;
      AppCompatTextView lblTrackProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTrackProgressValue == null) {
        break missingId;
      }

      // Cast between the label and constraint lookups. A root that is not a ConstraintLayout
      // throws here, after six children have already been found.
      ConstraintLayout playControlContainer = (ConstraintLayout) rootView;

      id = R.id.playercontrollerConstraint;
      ConstraintLayout playercontrollerConstraint = ViewBindings.findChildViewById(rootView, id);
      if (playercontrollerConstraint == null) {
        break missingId;
      }

      id = R.id.seekBarTrackController;
      // Declared as the project's MinMaxSeekBar, so a view with this id must be that class or a
      // subclass for the assignment to succeed.
      MinMaxSeekBar seekBarTrackController = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTrackController == null) {
        break missingId;
      }

      id = R.id.tvTrackSubTitle;
      AppCompatTextView tvTrackSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTrackTitle;
      AppCompatTextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root appears twice, as rootView and as
      // playControlContainer.
      return new ViewRoutinePlayerSleepmaskPlayControlsBinding((ConstraintLayout) rootView,
          btnBookmark, ivBack10Sec, ivForward10Sec, ivPlayPause, lblTrackDurationValue,
          lblTrackProgressValue, playControlContainer, playercontrollerConstraint,
          seekBarTrackController, tvTrackSubTitle, tvTrackTitle);
    }
    // Gives a name such as "com.miravo:id/tvTrackTitle", naming the view that broke the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
