/*
 * Binds a header layout to typed fields for a guideline, a close image and five text labels. The
 * inflate overloads create the view tree and pass it to bind. bind resolves each child by id in a
 * fixed order and gives up at the first one absent, throwing a NullPointerException whose message
 * carries that id's resource name. headerViewConstraint is not searched for: it is the root, so it
 * refers to the same ConstraintLayout that getRoot() returns.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewRoutinePlayerRaHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline3;

  /**
   * Same instance as rootView; bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout headerViewConstraint;

  @NonNull
  public final AppCompatImageView ivPlayerClose;

  @NonNull
  public final AppCompatTextView lblPlayerIntervalStatus;

  @NonNull
  public final AppCompatTextView lblPlayerTime;

  @NonNull
  public final AppCompatTextView lblTitlePlayerTime;

  @NonNull
  public final AppCompatTextView lblTitleTotalTime;

  @NonNull
  public final AppCompatTextView lblTotalTime;

  /**
   * Private, so the only way to get an instance is bind, after all eight views are known to be
   * non-null.
   */
  private ViewRoutinePlayerRaHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline3, @NonNull ConstraintLayout headerViewConstraint,
      @NonNull AppCompatImageView ivPlayerClose,
      @NonNull AppCompatTextView lblPlayerIntervalStatus,
      @NonNull AppCompatTextView lblPlayerTime, @NonNull AppCompatTextView lblTitlePlayerTime,
      @NonNull AppCompatTextView lblTitleTotalTime, @NonNull AppCompatTextView lblTotalTime) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.headerViewConstraint = headerViewConstraint;
    this.ivPlayerClose = ivPlayerClose;
    this.lblPlayerIntervalStatus = lblPlayerIntervalStatus;
    this.lblPlayerTime = lblPlayerTime;
    this.lblTitlePlayerTime = lblTitlePlayerTime;
    this.lblTitleTotalTime = lblTitleTotalTime;
    this.lblTotalTime = lblTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerRaHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerRaHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_ra_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerRaHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The guideline is checked first. A layout missing both it and lblTotalTime reports
    // R.id.guideline3, because the first break leaves the block with that id still stored.
    missingId: {
      id = R.id.guideline3;
      // Required like any other child, so a layout without a view of this id cannot be bound at
      // all.
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this happens before the
      // remaining labels are searched.
      ConstraintLayout headerViewConstraint = (ConstraintLayout) rootView;

      id = R.id.ivPlayerClose;
      AppCompatImageView ivPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerClose == null) {
        break missingId;
      }

      id = R.id.lblPlayerIntervalStatus;
      AppCompatTextView lblPlayerIntervalStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblPlayerIntervalStatus == null) {
        break missingId;
      }

      id = R.id.lblPlayerTime;
      AppCompatTextView lblPlayerTime = ViewBindings.findChildViewById(rootView, id);
      if (lblPlayerTime == null) {
        break missingId;
      }

      id = R.id.lblTitlePlayerTime;
      AppCompatTextView lblTitlePlayerTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitlePlayerTime == null) {
        break missingId;
      }

      id = R.id.lblTitleTotalTime;
      AppCompatTextView lblTitleTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleTotalTime == null) {
        break missingId;
      }

      id = R.id.lblTotalTime;
      AppCompatTextView lblTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalTime == null) {
        break missingId;
      }

      // Runs only after all seven id lookups returned non-null views; the root is passed twice, as
      // rootView and as headerViewConstraint.
      return new ViewRoutinePlayerRaHeaderBinding((ConstraintLayout) rootView, guideline3,
          headerViewConstraint, ivPlayerClose, lblPlayerIntervalStatus, lblPlayerTime,
          lblTitlePlayerTime, lblTitleTotalTime, lblTotalTime);
    }
    // Turns the int id into a readable name such as "com.miravo:id/lblTotalTime" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
