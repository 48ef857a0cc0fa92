/*
 * Inflates or wraps the item_sleeptimer_option layout and keeps typed references to its
 * RelativeLayout root, inner ConstraintLayout, radio button and title. bind casts the root first,
 * then resolves three children by id in a fixed order; a binding object exists only once all three
 * are found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemSleeptimerOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the root in bind instead of by id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemSleeptimerOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ConstraintLayout containerView,
      @NonNull AppCompatRadioButton radioDefault, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.container = container;
    this.containerView = containerView;
    this.radioDefault = radioDefault;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSleeptimerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSleeptimerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params for
    // that parent while still returning the layout root, which bind needs.
    View root = inflater.inflate(R.layout.item_sleeptimer_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSleeptimerOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a RelativeLayout throws ClassCastException
      // even if every child is present.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemSleeptimerOptionBinding((RelativeLayout) rootView, container, containerView,
          radioDefault, txtTitle);
    }
    // Reached only by a break, with id naming the first absent view in the order containerView,
    // radioDefault, txtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
