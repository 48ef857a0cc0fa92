/*
 * Holds typed references to the views of the item_routine_player_transition_step layout. A static
 * inflate builds that layout and hands its root to bind, which finds each required child by ID and
 * passes them to the private constructor. The ConstraintLayout root is stored twice, privately for
 * getRoot and publicly as rootViews, and both refer to the same object. All fields are final, so a
 * binding never changes once built.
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

public final class ItemRoutinePlayerTransitionStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivStepIcon;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by looking up an ID.
   */
  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView tvStepTitle;

  private ItemRoutinePlayerTransitionStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull AppCompatImageView ivStepIcon,
      @NonNull ConstraintLayout rootViews, @NonNull AppCompatTextView tvStepTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.ivStepIcon = ivStepIcon;
    this.rootViews = rootViews;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutinePlayerTransitionStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutinePlayerTransitionStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it without attaching.
    // Attaching happens in the next step, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_routine_player_transition_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutinePlayerTransitionStepBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivStepIcon;
      AppCompatImageView ivStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStepIcon == null) {
        break missingId;
      }

      // The cast runs after the first two lookups. A root of another type with dividerView missing
      // reports the missing ID, while one with both views present fails here with
      // ClassCastException.
      ConstraintLayout rootViews = (ConstraintLayout) rootView;

      id = R.id.tvStepTitle;
      AppCompatTextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      return new ItemRoutinePlayerTransitionStepBinding((ConstraintLayout) rootView, dividerView,
          ivStepIcon, rootViews, tvStepTitle);
    }
    // id still holds the last ID tried; for a missing tvStepTitle, the message ends with its full
    // resource name in package:id/tvStepTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
