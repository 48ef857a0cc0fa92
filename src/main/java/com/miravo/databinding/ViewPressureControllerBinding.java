/*
 * Binds the view_pressure_controller layout: two text views and a LinearLayoutCompat, found by id
 * under a ConstraintLayout root. Both inflate overloads funnel into bind. bind either returns a
 * binding with all three views present or throws an exception naming the first absent id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewPressureControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView pressureControllerTitle;

  @NonNull
  public final AppCompatTextView pressureControllerValue;

  /**
   * Holds the LinearLayoutCompat with id pressureIndicator; this class binds no views inside it.
   */
  @NonNull
  public final LinearLayoutCompat pressureIndicator;

  private ViewPressureControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView pressureControllerTitle,
      @NonNull AppCompatTextView pressureControllerValue,
      @NonNull LinearLayoutCompat pressureIndicator) {
    this.rootView = rootView;
    this.pressureControllerTitle = pressureControllerTitle;
    this.pressureControllerValue = pressureControllerValue;
    this.pressureIndicator = pressureIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPressureControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPressureControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; adding to parent happens in one step below, and a true flag with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_pressure_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPressureControllerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order title, value, indicator. If value and indicator are both missing,
    // the message names pressureControllerValue, because the block ends at the first break.
    missingId: {
      id = R.id.pressureControllerTitle;
      AppCompatTextView pressureControllerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pressureControllerTitle == null) {
        break missingId;
      }

      id = R.id.pressureControllerValue;
      AppCompatTextView pressureControllerValue = ViewBindings.findChildViewById(rootView, id);
      if (pressureControllerValue == null) {
        break missingId;
      }

      id = R.id.pressureIndicator;
      LinearLayoutCompat pressureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pressureIndicator == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type could
      // cause ClassCastException.
      return new ViewPressureControllerBinding((ConstraintLayout) rootView, pressureControllerTitle,
          pressureControllerValue, pressureIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
