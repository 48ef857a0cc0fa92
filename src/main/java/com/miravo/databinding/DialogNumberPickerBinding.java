/*
 * Wraps the dialog_number_picker layout in typed fields: a ConstraintLayout root, a Guideline, an
 * inner ConstraintLayout, four TextViews and a NumberPickerView. The inflate overloads build the
 * tree and pass its root to bind. bind looks up each child by id, takes linearLayout from the root
 * itself, and either builds the binding or throws a NullPointerException naming the first absent
 * id. Views are reached through the public fields afterwards, and getRoot returns the root layout.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.numberpicker.NumberPickerView;

public final class DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is resolved like any other child, so a layout without it fails binding just as a
   * missing text view would.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final TextView lblCancel;

  @NonNull
  public final TextView lblOk;

  @NonNull
  public final TextView lblPickerType;

  @NonNull
  public final TextView lblTitle;

  /**
   * Despite the name, holds the root ConstraintLayout, the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final NumberPickerView pickerNumber;

  @NonNull
  public final ConstraintLayout rlActionView;

  private DialogNumberPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull TextView lblCancel, @NonNull TextView lblOk,
      @NonNull TextView lblPickerType, @NonNull TextView lblTitle,
      @NonNull ConstraintLayout linearLayout, @NonNull NumberPickerView pickerNumber,
      @NonNull ConstraintLayout rlActionView) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.lblCancel = lblCancel;
    this.lblOk = lblOk;
    this.lblPickerType = lblPickerType;
    this.lblTitle = lblTitle;
    this.linearLayout = linearLayout;
    this.pickerNumber = pickerNumber;
    this.rlActionView = rlActionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so layout params can be built from it, but attaching is deferred to the
    // check below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id still set to that view. Order is alphabetical by
    // field name: guidelineCenter, lblCancel, lblOk, lblPickerType, lblTitle, pickerNumber,
    // rlActionView. If lblOk and rlActionView are both absent, lblOk is named.
    missingId: {
      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.lblCancel;
      TextView lblCancel = ViewBindings.findChildViewById(rootView, id);
      if (lblCancel == null) {
        break missingId;
      }

      id = R.id.lblOk;
      TextView lblOk = ViewBindings.findChildViewById(rootView, id);
      if (lblOk == null) {
        break missingId;
      }

      id = R.id.lblPickerType;
      TextView lblPickerType = ViewBindings.findChildViewById(rootView, id);
      if (lblPickerType == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // Cast from the root, not looked up, so id still holds R.id.lblTitle here. A root that is
      // not a ConstraintLayout fails with a ClassCastException, not the missing-view message.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.pickerNumber;
      // The assignment casts the found view to NumberPickerView, so a view with this id of another
      // class throws a ClassCastException.
      NumberPickerView pickerNumber = ViewBindings.findChildViewById(rootView, id);
      if (pickerNumber == null) {
        break missingId;
      }

      id = R.id.rlActionView;
      ConstraintLayout rlActionView = ViewBindings.findChildViewById(rootView, id);
      if (rlActionView == null) {
        break missingId;
      }

      // rootView and linearLayout both receive the same root object.
      return new DialogNumberPickerBinding((ConstraintLayout) rootView, guidelineCenter, lblCancel,
          lblOk, lblPickerType, lblTitle, linearLayout, pickerNumber, rlActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
