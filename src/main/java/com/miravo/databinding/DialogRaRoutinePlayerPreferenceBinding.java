/*
 * Gives typed access to the views of the dialog_ra_routine_player_preference layout, rooted at a
 * ConstraintLayout. inflate creates the tree and delegates to bind. bind looks up twelve child IDs
 * one after another and builds the holder only when all of them exist. The root is reachable only
 * through getRoot, with no separate container field. Hold time and release time each have a title,
 * a subtitle and a seconds label, stored as independent fields.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class DialogRaRoutinePlayerPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHeader;

  /**
   * Typed only as View, so bind accepts any view class under this ID without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSetting;

  /**
   * Declared as AppCompatTextView, while the titles and subtitles are plain TextView. Callers can
   * use AppCompat text methods on the two seconds labels without casting, but not on the other
   * labels.
   */
  @NonNull
  public final AppCompatTextView lblHoldTimeSeconds;

  @NonNull
  public final AppCompatTextView lblReleaseTimeSeconds;

  @NonNull
  public final TextView lblSubTextHoldTime;

  @NonNull
  public final TextView lblSubTextReleaseTime;

  @NonNull
  public final TextView lblTitleHoldTime;

  @NonNull
  public final TextView lblTitleReleaseTime;

  @NonNull
  public final AppCompatTextView tvAttachment;

  private DialogRaRoutinePlayerPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHeader, @NonNull View divider,
      @NonNull ImageView handle, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivSetting, @NonNull AppCompatTextView lblHoldTimeSeconds,
      @NonNull AppCompatTextView lblReleaseTimeSeconds, @NonNull TextView lblSubTextHoldTime,
      @NonNull TextView lblSubTextReleaseTime, @NonNull TextView lblTitleHoldTime,
      @NonNull TextView lblTitleReleaseTime, @NonNull AppCompatTextView tvAttachment) {
    this.rootView = rootView;
    this.constraintHeader = constraintHeader;
    this.divider = divider;
    this.handle = handle;
    this.ivClose = ivClose;
    this.ivSetting = ivSetting;
    this.lblHoldTimeSeconds = lblHoldTimeSeconds;
    this.lblReleaseTimeSeconds = lblReleaseTimeSeconds;
    this.lblSubTextHoldTime = lblSubTextHoldTime;
    this.lblSubTextReleaseTime = lblSubTextReleaseTime;
    this.lblTitleHoldTime = lblTitleHoldTime;
    this.lblTitleReleaseTime = lblTitleReleaseTime;
    this.tvAttachment = tvAttachment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRaRoutinePlayerPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the returned root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRaRoutinePlayerPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root rather than parent. That root is
    // what bind expects. parent, if given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.dialog_ra_routine_player_preference, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRaRoutinePlayerPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: a break skips the constructor call and leaves id naming
    // the view that was not found.
    missingId: {
      id = R.id.constraintHeader;
      ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintHeader == null) {
        break missingId;
      }

      id = R.id.divider;
      // findChildViewById searches the views under rootView, not rootView itself. A root that
      // happened to carry this ID would still not satisfy the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.lblHoldTimeSeconds;
      AppCompatTextView lblHoldTimeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (lblHoldTimeSeconds == null) {
        break missingId;
      }

      id = R.id.lblReleaseTimeSeconds;
      AppCompatTextView lblReleaseTimeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (lblReleaseTimeSeconds == null) {
        break missingId;
      }

      id = R.id.lblSubTextHoldTime;
      TextView lblSubTextHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextHoldTime == null) {
        break missingId;
      }

      id = R.id.lblSubTextReleaseTime;
      TextView lblSubTextReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextReleaseTime == null) {
        break missingId;
      }

      id = R.id.lblTitleHoldTime;
      TextView lblTitleHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleHoldTime == null) {
        break missingId;
      }

      id = R.id.lblTitleReleaseTime;
      TextView lblTitleReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleReleaseTime == null) {
        break missingId;
      }

      id = R.id.tvAttachment;
      AppCompatTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      // The cast runs last, after all twelve lookups succeed. A root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view error.
      return new DialogRaRoutinePlayerPreferenceBinding((ConstraintLayout) rootView,
          constraintHeader, divider, handle, ivClose, ivSetting, lblHoldTimeSeconds,
          lblReleaseTimeSeconds, lblSubTextHoldTime, lblSubTextReleaseTime, lblTitleHoldTime,
          lblTitleReleaseTime, tvAttachment);
    }
    // Uses the ID left in id by the failed check. When several views are absent, the first in the
    // order above is the one reported, e.g. constraintHeader before divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
