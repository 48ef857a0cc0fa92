/*
 * Binds the preset options item, whose LinearLayout root contains a LinearLayout container and a
 * title text view. inflate creates the tree and hands it to bind, which finds both children and
 * returns them in one immutable holder. If either child is missing, bind throws naming its id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemPresetOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike similar fields in other bindings, this is a child found by id, not the root, so it is a
   * different view from getRoot.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemPresetOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerView, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; adding to it is done separately and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_preset_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetOptionsBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // Here id is set only inside each failure branch. The compiler accepts this because every
      // break is preceded by an assignment, so id is always defined where the error is built.
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, R.id.containerView);
      if (containerView == null) {
        id = R.id.containerView;
        break missingId;
      }

      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        id = R.id.txtTitle;
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type throws
      // ClassCastException here.
      return new ItemPresetOptionsBinding((LinearLayout) rootView, containerView, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
