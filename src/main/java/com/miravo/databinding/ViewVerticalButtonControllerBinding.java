/*
 * Binds the view_vertical_button_controller layout, rooted at a ConstraintLayout, to a
 * MaterialButton, a MultiLineWrapContentWidthTextView and an AppCompatTextView. inflate creates
 * the tree and bind looks up each child ID under the root in field order, returning a binding when
 * every one is found and otherwise throwing a NullPointerException that names the first missing
 * ID. constraintButtonController is the root itself, the same object getRoot returns.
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
import com.miravo.widget.MultiLineWrapContentWidthTextView;
import com.google.android.material.button.MaterialButton;

public final class ViewVerticalButtonControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnController;

  /**
   * Same object as rootView, taken by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout constraintButtonController;

  @NonNull
  public final MultiLineWrapContentWidthTextView tvRecommended;

  @NonNull
  public final AppCompatTextView tvStepNumber;

  private ViewVerticalButtonControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnController,
      @NonNull ConstraintLayout constraintButtonController,
      @NonNull MultiLineWrapContentWidthTextView tvRecommended,
      @NonNull AppCompatTextView tvStepNumber) {
    this.rootView = rootView;
    this.btnController = btnController;
    this.constraintButtonController = constraintButtonController;
    this.tvRecommended = tvRecommended;
    this.tvStepNumber = tvStepNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerticalButtonControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the view is not attached and its root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerticalButtonControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root instead of parent, which bind needs.
    View root = inflater.inflate(R.layout.view_vertical_button_controller, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerticalButtonControllerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the ID that was not found.
    missingId: {
      id = R.id.btnController;
      MaterialButton btnController = ViewBindings.findChildViewById(rootView, id);
      if (btnController == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only its children, so it is
      // cast; a root of another type throws ClassCastException.
      ConstraintLayout constraintButtonController = (ConstraintLayout) rootView;

      id = R.id.tvRecommended;
      // The lookup's type comes from the assignment; a view of another class under this ID throws
      // ClassCastException instead of the missing-view exception.
      MultiLineWrapContentWidthTextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvStepNumber;
      AppCompatTextView tvStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStepNumber == null) {
        break missingId;
      }

      return new ViewVerticalButtonControllerBinding((ConstraintLayout) rootView, btnController,
          constraintButtonController, tvRecommended, tvStepNumber);
    }
    // If only tvStepNumber is absent, btnController and tvRecommended were found first, id holds
    // R.id.tvStepNumber and the message ends with a name of the form package:id/tvStepNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
