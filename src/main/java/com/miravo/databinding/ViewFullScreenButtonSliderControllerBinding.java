/*
 * Binds the full-screen button slider controller layout into one object. It covers the
 * ConstraintLayout root, exposed twice, two images, three LinearLayoutCompat containers, a nested
 * ConstraintLayout and the value text. inflate creates the tree from
 * R.layout.view_full_screen_button_slider_controller and passes it to bind. bind casts the root
 * first, then looks up seven children in order and stops with an exception at the first one that
 * is absent. Fields are final and set once in the private constructor, so a binding does not
 * change after bind returns.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewFullScreenButtonSliderControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout constraintFullScreen;

  @NonNull
  public final AppCompatImageView ivContainerBG;

  @NonNull
  public final AppCompatImageView ivSliderIconLarge;

  @NonNull
  public final LinearLayoutCompat lyButtonController;

  @NonNull
  public final LinearLayoutCompat lyRecommended;

  @NonNull
  public final LinearLayoutCompat lyStepCounter;

  /**
   * Found by an id lookup under the root, unlike constraintFullScreen, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout sliderChildView;

  @NonNull
  public final TextView tvControllerValue;

  private ViewFullScreenButtonSliderControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFullScreen, @NonNull AppCompatImageView ivContainerBG,
      @NonNull AppCompatImageView ivSliderIconLarge,
      @NonNull LinearLayoutCompat lyButtonController,
      @NonNull LinearLayoutCompat lyRecommended, @NonNull LinearLayoutCompat lyStepCounter,
      @NonNull ConstraintLayout sliderChildView, @NonNull TextView tvControllerValue) {
    this.rootView = rootView;
    this.constraintFullScreen = constraintFullScreen;
    this.ivContainerBG = ivContainerBG;
    this.ivSliderIconLarge = ivSliderIconLarge;
    this.lyButtonController = lyButtonController;
    this.lyRecommended = lyRecommended;
    this.lyStepCounter = lyStepCounter;
    this.sliderChildView = sliderChildView;
    this.tvControllerValue = tvControllerValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullScreenButtonSliderControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullScreenButtonSliderControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams for the root; false returns the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.view_full_screen_button_slider_controller, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullScreenButtonSliderControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before any missing-id check. id is still unassigned at this point, which compiles because
      // every break follows an assignment to id.
      ConstraintLayout constraintFullScreen = (ConstraintLayout) rootView;

      id = R.id.ivContainerBG;
      AppCompatImageView ivContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (ivContainerBG == null) {
        break missingId;
      }

      id = R.id.ivSliderIconLarge;
      AppCompatImageView ivSliderIconLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivSliderIconLarge == null) {
        break missingId;
      }

      id = R.id.lyButtonController;
      LinearLayoutCompat lyButtonController = ViewBindings.findChildViewById(rootView, id);
      if (lyButtonController == null) {
        break missingId;
      }

      id = R.id.lyRecommended;
      LinearLayoutCompat lyRecommended = ViewBindings.findChildViewById(rootView, id);
      if (lyRecommended == null) {
        break missingId;
      }

      id = R.id.lyStepCounter;
      LinearLayoutCompat lyStepCounter = ViewBindings.findChildViewById(rootView, id);
      if (lyStepCounter == null) {
        break missingId;
      }

      id = R.id.sliderChildView;
      ConstraintLayout sliderChildView = ViewBindings.findChildViewById(rootView, id);
      if (sliderChildView == null) {
        break missingId;
      }

      id = R.id.tvControllerValue;
      TextView tvControllerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvControllerValue == null) {
        break missingId;
      }

      // rootView goes in twice, directly and through constraintFullScreen, so getRoot() and that
      // field return the same view.
      return new ViewFullScreenButtonSliderControllerBinding((ConstraintLayout) rootView,
          constraintFullScreen, ivContainerBG, ivSliderIconLarge, lyButtonController, lyRecommended,
          lyStepCounter, sliderChildView, tvControllerValue);
    }
    // Only reachable through a break. The message names the first missing view, e.g. "Missing
    // required view with ID: com.miravo:id/lyRecommended".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
