/*
 * Binds the full-screen slider controller layout to typed fields. These are a VerticalSlider, two
 * AppCompatImageViews, a LinearLayoutCompat and a LinearLayout container, a nested
 * ConstraintLayout, four text views of which two are MultiLineWrapContentWidthTextView, and the
 * ConstraintLayout root under a second name. inflate builds
 * R.layout.view_full_screen_slider_controller and passes the root to bind. bind casts the root,
 * resolves ten children one after another and throws at the first absent id. The public final
 * fields let callers reach the slider and its labels without further lookups.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.MultiLineWrapContentWidthTextView;
import com.miravo.widget.verticalslider.VerticalSlider;

public final class ViewFullScreenSliderControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root view, assigned by cast in bind.
   */
  @NonNull
  public final ConstraintLayout constraintFullScreen;

  @NonNull
  public final VerticalSlider fullScreenSlider;

  @NonNull
  public final AppCompatImageView ivContainerBG;

  @NonNull
  public final AppCompatImageView ivSliderIconLarge;

  @NonNull
  public final LinearLayoutCompat lytControllerValue;

  /**
   * A plain LinearLayout, while lytControllerValue is a LinearLayoutCompat. Each declared type
   * must match the class used in the layout, or the assignment in bind fails.
   */
  @NonNull
  public final LinearLayout lytStepNumberView;

  @NonNull
  public final ConstraintLayout sliderChildView;

  @NonNull
  public final TextView tvControllerValue;

  @NonNull
  public final AppCompatTextView tvNumberViewOff;

  @NonNull
  public final MultiLineWrapContentWidthTextView tvRecommended;

  @NonNull
  public final MultiLineWrapContentWidthTextView tvSliderMaximumTag;

  private ViewFullScreenSliderControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFullScreen,
      @NonNull VerticalSlider fullScreenSlider, @NonNull AppCompatImageView ivContainerBG,
      @NonNull AppCompatImageView ivSliderIconLarge,
      @NonNull LinearLayoutCompat lytControllerValue, @NonNull LinearLayout lytStepNumberView,
      @NonNull ConstraintLayout sliderChildView, @NonNull TextView tvControllerValue,
      @NonNull AppCompatTextView tvNumberViewOff,
      @NonNull MultiLineWrapContentWidthTextView tvRecommended,
      @NonNull MultiLineWrapContentWidthTextView tvSliderMaximumTag) {
    this.rootView = rootView;
    this.constraintFullScreen = constraintFullScreen;
    this.fullScreenSlider = fullScreenSlider;
    this.ivContainerBG = ivContainerBG;
    this.ivSliderIconLarge = ivSliderIconLarge;
    this.lytControllerValue = lytControllerValue;
    this.lytStepNumberView = lytStepNumberView;
    this.sliderChildView = sliderChildView;
    this.tvControllerValue = tvControllerValue;
    this.tvNumberViewOff = tvNumberViewOff;
    this.tvRecommended = tvRecommended;
    this.tvSliderMaximumTag = tvSliderMaximumTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullScreenSliderControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached and has no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullScreenSliderControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams; attaching is deferred to addView below.
    View root = inflater.inflate(R.layout.view_full_screen_slider_controller, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullScreenSliderControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Cast before the lookups: a root that is not a ConstraintLayout throws ClassCastException
      // before any id is checked.
      ConstraintLayout constraintFullScreen = (ConstraintLayout) rootView;

      id = R.id.fullScreenSlider;
      // findChildViewById is generic and its type is inferred from this declaration. A view of
      // another class under this id therefore fails with ClassCastException at this assignment
      // rather than returning null.
      VerticalSlider fullScreenSlider = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenSlider == null) {
        break missingId;
      }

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

      id = R.id.lytControllerValue;
      LinearLayoutCompat lytControllerValue = ViewBindings.findChildViewById(rootView, id);
      if (lytControllerValue == null) {
        break missingId;
      }

      id = R.id.lytStepNumberView;
      LinearLayout lytStepNumberView = ViewBindings.findChildViewById(rootView, id);
      if (lytStepNumberView == null) {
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

      id = R.id.tvNumberViewOff;
      AppCompatTextView tvNumberViewOff = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberViewOff == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      // The app's own text view class is matched the same way; a plain TextView under this id
      // would fail the implicit cast.
      MultiLineWrapContentWidthTextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvSliderMaximumTag;
      MultiLineWrapContentWidthTextView tvSliderMaximumTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSliderMaximumTag == null) {
        break missingId;
      }

      // rootView and constraintFullScreen passed here are one view, so getRoot() and that field
      // are interchangeable.
      return new ViewFullScreenSliderControllerBinding((ConstraintLayout) rootView,
          constraintFullScreen, fullScreenSlider, ivContainerBG, ivSliderIconLarge,
          lytControllerValue, lytStepNumberView, sliderChildView, tvControllerValue,
          tvNumberViewOff, tvRecommended, tvSliderMaximumTag);
    }
    // id keeps the value of the failed lookup, e.g. "com.miravo:id/tvNumberViewOff". Views after it
    // were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so code calling inflate or bind must let it propagate or catch it
    // explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
