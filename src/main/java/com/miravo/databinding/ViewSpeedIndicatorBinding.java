/*
 * Gives typed access to the views of the view_speed_indicator layout, rooted at a
 * LinearLayoutCompat: two ConstraintLayout Groups, an inner ConstraintLayout, a MinMaxSeekBar and
 * five plain Views. inflate creates the tree and bind resolves each ID beneath the root in field
 * order, throwing a NullPointerException that names the first missing ID. rootLayout and getRoot
 * both return the root passed to bind, so no lookup is made for it.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.speedbar.MinMaxSeekBar;

public final class ViewSpeedIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Group groupSpeed3StepIndicator;

  @NonNull
  public final Group groupSpeed5StepIndicator;

  @NonNull
  public final ConstraintLayout speedRoot;

  @NonNull
  public final MinMaxSeekBar speedSeekBar;

  /**
   * view1 to view5 are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Same object as rootView; it is taken by cast in bind, not looked up by ID.
   */
  @NonNull
  public final LinearLayoutCompat rootLayout;

  private ViewSpeedIndicatorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Group groupSpeed3StepIndicator, @NonNull Group groupSpeed5StepIndicator,
      @NonNull ConstraintLayout speedRoot, @NonNull MinMaxSeekBar speedSeekBar,
      @NonNull View view1, @NonNull View view2, @NonNull View view3, @NonNull View view4,
      @NonNull View view5, @NonNull LinearLayoutCompat rootLayout) {
    this.rootView = rootView;
    this.groupSpeed3StepIndicator = groupSpeed3StepIndicator;
    this.groupSpeed5StepIndicator = groupSpeed5StepIndicator;
    this.speedRoot = speedRoot;
    this.speedSeekBar = speedSeekBar;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeedIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeedIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root rather than parent; when parent is non-null
    // it still supplies the layout params.
    View root = inflater.inflate(R.layout.view_speed_indicator, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeedIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its ID into id, so breaking out of this block leaves id naming the
    // view that was not found.
    missingId: {
      id = R.id.groupSpeed3StepIndicator;
      // findChildViewById searches beneath the root only; a Group is itself a View, so it is found
      // like any other child.
      Group groupSpeed3StepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed3StepIndicator == null) {
        break missingId;
      }

      id = R.id.groupSpeed5StepIndicator;
      Group groupSpeed5StepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed5StepIndicator == null) {
        break missingId;
      }

      id = R.id.speedRoot;
      ConstraintLayout speedRoot = ViewBindings.findChildViewById(rootView, id);
      if (speedRoot == null) {
        break missingId;
      }

      id = R.id.speedSeekBar;
      // The generic lookup takes MinMaxSeekBar from the assignment; a view of another class under
      // this ID throws ClassCastException, not the missing-view exception.
      MinMaxSeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Cast only after all nine lookups succeed; a root of another type throws
      // ClassCastException.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      return new ViewSpeedIndicatorBinding((LinearLayoutCompat) rootView,
          groupSpeed3StepIndicator, groupSpeed5StepIndicator, speedRoot, speedSeekBar, view1, view2,
          view3, view4, view5, rootLayout);
    }
    // Reached only by a break; if view4 is absent, view1 to view3 were already found, id holds
    // R.id.view4 and the message ends with a name of the form package:id/view4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
