/*
 * Inflates item_routine_player_stretching_step, or binds a root that already exists, and stores
 * two plain views, an image view and two text views in final fields, with the root exposed again
 * as rootViews. inflate hands off to bind, which checks the children in a fixed order and builds
 * the object only when each one is found. A missing child raises a NullPointerException that names
 * its resource, and a root of another type throws ClassCastException.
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

public final class ItemRoutinePlayerStretchingStepBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as rootViews.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundContainer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivStepIcon;

  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView tvStepSubTitle;

  @NonNull
  public final AppCompatTextView tvStepTitle;

  /**
   * The constructor is private, so bind is the only source of instances.
   */
  private ItemRoutinePlayerStretchingStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundContainer, @NonNull View dividerView,
      @NonNull AppCompatImageView ivStepIcon, @NonNull ConstraintLayout rootViews,
      @NonNull AppCompatTextView tvStepSubTitle, @NonNull AppCompatTextView tvStepTitle) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.dividerView = dividerView;
    this.ivStepIcon = ivStepIcon;
    this.rootViews = rootViews;
    this.tvStepSubTitle = tvStepSubTitle;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutinePlayerStretchingStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutinePlayerStretchingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to addView below, and the parent just supplies layout params.
    // A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_routine_player_stretching_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutinePlayerStretchingStepBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after the block report which child was missing.
    // When several are absent, backgroundContainer is named because it is checked first.
    missingId: {
      id = R.id.backgroundContainer;
      View backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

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

      // Three lookups come before this cast, so if one of those children is missing it is reported
      // before a wrong root type is detected.
      ConstraintLayout rootViews = (ConstraintLayout) rootView;

      id = R.id.tvStepSubTitle;
      AppCompatTextView tvStepSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSubTitle == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      AppCompatTextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      return new ItemRoutinePlayerStretchingStepBinding((ConstraintLayout) rootView,
          backgroundContainer, dividerView, ivStepIcon, rootViews, tvStepSubTitle, tvStepTitle);
    }
    // Builds a message such as "Missing required view with ID: com.miravo:id/tvStepTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
