/*
 * Binds a step-info layout to typed fields: a FadingEdgeScrollView from the project's widgets and
 * two MaterialTextViews. inflate builds the tree and calls bind. bind resolves the three children
 * by id in order and throws a NullPointerException naming the first missing one. stepInfoContainer
 * is the root, so it and getRoot() return one ConstraintLayout.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.FadingEdgeScrollView;
import com.google.android.material.textview.MaterialTextView;

public final class ViewRoutinePlayerStepInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field keeps the capitalised name used as the view's id.
   */
  @NonNull
  public final FadingEdgeScrollView ScrollStepInfoMsg;

  /**
   * Same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout stepInfoContainer;

  @NonNull
  public final MaterialTextView tvStepInfoMsg;

  @NonNull
  public final MaterialTextView tvStepInfoTitle;

  /**
   * Private, so instances exist only after bind has found all three children.
   */
  private ViewRoutinePlayerStepInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FadingEdgeScrollView ScrollStepInfoMsg,
      @NonNull ConstraintLayout stepInfoContainer, @NonNull MaterialTextView tvStepInfoMsg,
      @NonNull MaterialTextView tvStepInfoTitle) {
    this.rootView = rootView;
    this.ScrollStepInfoMsg = ScrollStepInfoMsg;
    this.stepInfoContainer = stepInfoContainer;
    this.tvStepInfoMsg = tvStepInfoMsg;
    this.tvStepInfoTitle = tvStepInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerStepInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerStepInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the explicit addView attaches, and it fails if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_step_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerStepInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The scroll view is checked first. If it and tvStepInfoTitle are both missing, the message
    // names R.id.ScrollStepInfoMsg.
    missingId: {
      id = R.id.ScrollStepInfoMsg;
      // findChildViewById searches the root's children and their descendants, so the text views
      // below can be found even if they are nested inside this scroll view.
      FadingEdgeScrollView ScrollStepInfoMsg = ViewBindings.findChildViewById(rootView, id);
      if (ScrollStepInfoMsg == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the scroll
      // view lookup has already succeeded.
      ConstraintLayout stepInfoContainer = (ConstraintLayout) rootView;

      id = R.id.tvStepInfoMsg;
      MaterialTextView tvStepInfoMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInfoMsg == null) {
        break missingId;
      }

      id = R.id.tvStepInfoTitle;
      MaterialTextView tvStepInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepInfoTitle == null) {
        break missingId;
      }

      // Runs only when all three lookups returned views; the root fills both rootView and
      // stepInfoContainer.
      return new ViewRoutinePlayerStepInfoBinding((ConstraintLayout) rootView, ScrollStepInfoMsg,
          stepInfoContainer, tvStepInfoMsg, tvStepInfoTitle);
    }
    // Produces a name such as "com.miravo:id/tvStepInfoTitle" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
