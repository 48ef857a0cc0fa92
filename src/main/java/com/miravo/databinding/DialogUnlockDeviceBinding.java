/*
 * Binds the device unlock dialog layout to five typed children: two buttons, an icon and two text
 * views. inflate builds the tree and calls bind. bind looks each child up by id in order and
 * returns a filled instance, or throws NullPointerException naming the first id with no matching
 * view.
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
import com.google.android.material.button.MaterialButton;

public final class DialogUnlockDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDeviceUnLock;

  @NonNull
  public final AppCompatImageView imgIcon;

  /**
   * Declared as MaterialButton, so the view with this id must be a MaterialButton or a subclass,
   * whatever its name suggests.
   */
  @NonNull
  public final MaterialButton txtCancel;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private DialogUnlockDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDeviceUnLock, @NonNull AppCompatImageView imgIcon,
      @NonNull MaterialButton txtCancel, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnDeviceUnLock = btnDeviceUnLock;
    this.imgIcon = imgIcon;
    this.txtCancel = txtCancel;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached. When asked to attach, the next step adds it to parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.dialog_unlock_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockDeviceBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // No root type check happens before this loop. A root that is not a ConstraintLayout is
      // caught only by the cast at construction.
      id = R.id.btnDeviceUnLock;
      MaterialButton btnDeviceUnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceUnLock == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      MaterialButton txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Only reached after all five lookups return views, so no field is ever null.
      return new DialogUnlockDeviceBinding((ConstraintLayout) rootView, btnDeviceUnLock, imgIcon,
          txtCancel, txtSubTitle, txtTitle);
    }
    // If both imgIcon and txtTitle are missing, imgIcon's name is reported, because it is checked
    // second and txtTitle fifth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
