/*
 * Gives typed access to the player's top header, including the close and caption icons, the step
 * count, step name and time labels, a button container and a guideline. bind looks up the button
 * container and the guideline first, then casts the root into headerViewConstraint. It then checks
 * the two icons and the three labels. The first absent view ends binding with a
 * NullPointerException naming its ID. There is no nested binding, and both inflate overloads pass
 * the new root to bind.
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

public final class ViewRoutinePlayerHeaderBinding implements ViewBinding {
  /**
   * Private, returned by getRoot, and the same view as headerViewConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintPlayerButton;

  /**
   * This Guideline draws nothing and only anchors constraints, but bind still requires it.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ConstraintLayout headerViewConstraint;

  @NonNull
  public final AppCompatImageView ivPlayerCC;

  @NonNull
  public final AppCompatImageView ivPlayerClose;

  @NonNull
  public final AppCompatTextView lblPlayerStepCount;

  @NonNull
  public final AppCompatTextView lblPlayerStepName;

  @NonNull
  public final AppCompatTextView lblPlayerTime;

  private ViewRoutinePlayerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintPlayerButton, @NonNull Guideline guideline3,
      @NonNull ConstraintLayout headerViewConstraint, @NonNull AppCompatImageView ivPlayerCC,
      @NonNull AppCompatImageView ivPlayerClose, @NonNull AppCompatTextView lblPlayerStepCount,
      @NonNull AppCompatTextView lblPlayerStepName, @NonNull AppCompatTextView lblPlayerTime) {
    this.rootView = rootView;
    this.constraintPlayerButton = constraintPlayerButton;
    this.guideline3 = guideline3;
    this.headerViewConstraint = headerViewConstraint;
    this.ivPlayerCC = ivPlayerCC;
    this.ivPlayerClose = ivPlayerClose;
    this.lblPlayerStepCount = lblPlayerStepCount;
    this.lblPlayerStepName = lblPlayerStepName;
    this.lblPlayerTime = lblPlayerTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the attaching happens in addView below. So
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_routine_player_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      ConstraintLayout constraintPlayerButton = ViewBindings.findChildViewById(rootView, R.id.constraintPlayerButton);
      if (constraintPlayerButton == null) {
        id = R.id.constraintPlayerButton;
        break missingId;
      }

      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);
      if (guideline3 == null) {
        id = R.id.guideline3;
        break missingId;
      }

      // The cast runs after two lookups. A FrameLayout root lacking constraintPlayerButton fails
      // with a NullPointerException for that ID, not with ClassCastException.
      ConstraintLayout headerViewConstraint = (ConstraintLayout) rootView;

      AppCompatImageView ivPlayerCC = ViewBindings.findChildViewById(rootView, R.id.ivPlayerCC);
      if (ivPlayerCC == null) {
        id = R.id.ivPlayerCC;
        break missingId;
      }

      AppCompatImageView ivPlayerClose = ViewBindings.findChildViewById(rootView, R.id.ivPlayerClose);
      if (ivPlayerClose == null) {
        id = R.id.ivPlayerClose;
        break missingId;
      }

      AppCompatTextView lblPlayerStepCount = ViewBindings.findChildViewById(rootView, R.id.lblPlayerStepCount);
      if (lblPlayerStepCount == null) {
        id = R.id.lblPlayerStepCount;
        break missingId;
      }

      AppCompatTextView lblPlayerStepName = ViewBindings.findChildViewById(rootView, R.id.lblPlayerStepName);
      if (lblPlayerStepName == null) {
        id = R.id.lblPlayerStepName;
        break missingId;
      }

      AppCompatTextView lblPlayerTime = ViewBindings.findChildViewById(rootView, R.id.lblPlayerTime);
      if (lblPlayerTime == null) {
        id = R.id.lblPlayerTime;
        break missingId;
      }

      // The root fills both rootView and headerViewConstraint, so they are one view.
      return new ViewRoutinePlayerHeaderBinding((ConstraintLayout) rootView,
          constraintPlayerButton, guideline3, headerViewConstraint, ivPlayerCC, ivPlayerClose,
          lblPlayerStepCount, lblPlayerStepName, lblPlayerTime);
    }
    // Every break sets id first, so this names the earliest child missing in lookup order. For
    // example, if only lblPlayerTime is absent, every other lookup succeeds before this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
