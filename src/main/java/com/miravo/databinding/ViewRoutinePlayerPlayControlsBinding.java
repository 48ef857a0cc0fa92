/*
 * Binds a play-controls layout to typed fields. The two inflate methods build the view tree and
 * pass its root to bind. bind finds each required child by id and hands them all to the private
 * constructor. If any child is missing, bind throws a NullPointerException that names the id, so a
 * returned binding always has every field set. playControlContainer is never looked up: it is the
 * root itself, so it and getRoot() return one ConstraintLayout.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.miravo.R;
import com.google.android.material.textview.MaterialTextView;

public final class ViewRoutinePlayerPlayControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View grayView;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final LottieAnimationView lottiePlayPulseAnim;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child with this id.
   */
  @NonNull
  public final ConstraintLayout playControlContainer;

  @NonNull
  public final ConstraintLayout playercontrollerConstraint;

  @NonNull
  public final MaterialTextView tvNext;

  @NonNull
  public final MaterialTextView tvPrev;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ViewRoutinePlayerPlayControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View grayView, @NonNull AppCompatImageView ivPlayPause,
      @NonNull LottieAnimationView lottiePlayPulseAnim,
      @NonNull ConstraintLayout playControlContainer,
      @NonNull ConstraintLayout playercontrollerConstraint, @NonNull MaterialTextView tvNext,
      @NonNull MaterialTextView tvPrev) {
    this.rootView = rootView;
    this.divider = divider;
    this.grayView = grayView;
    this.ivPlayPause = ivPlayPause;
    this.lottiePlayPulseAnim = lottiePlayPulseAnim;
    this.playControlContainer = playControlContainer;
    this.playercontrollerConstraint = playercontrollerConstraint;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerPlayControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerPlayControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is left
    // to the explicit addView below. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.view_routine_player_play_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerPlayControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. If both tvNext and tvPrev are absent,
    // id still holds R.id.tvNext when the block is left, so only that view is named.
    missingId: {
      id = R.id.divider;
      // findChildViewById is generic, so if a view with this id exists but has a different class,
      // the assignment throws ClassCastException rather than taking the missing-view path.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.grayView;
      View grayView = ViewBindings.findChildViewById(rootView, id);
      if (grayView == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      AppCompatImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.lottiePlayPulseAnim;
      LottieAnimationView lottiePlayPulseAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlayPulseAnim == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type makes this cast throw
      // before the binding is built.
      ConstraintLayout playControlContainer = (ConstraintLayout) rootView;

      id = R.id.playercontrollerConstraint;
      ConstraintLayout playercontrollerConstraint = ViewBindings.findChildViewById(rootView, id);
      if (playercontrollerConstraint == null) {
        break missingId;
      }

      id = R.id.tvNext;
      MaterialTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPrev;
      MaterialTextView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is cast again for rootView, so it
      // is the same object as playControlContainer.
      return new ViewRoutinePlayerPlayControlsBinding((ConstraintLayout) rootView, divider,
          grayView, ivPlayPause, lottiePlayPulseAnim, playControlContainer,
          playercontrollerConstraint, tvNext, tvPrev);
    }
    // Reports a full name such as "com.miravo:id/tvNext" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
