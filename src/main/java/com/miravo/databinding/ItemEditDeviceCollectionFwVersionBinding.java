/*
 * Binds the item_edit_device_collection_fw_version layout: bind finds two children by id, uses the
 * root as a third field, and the private constructor stores them. An absent child stops bind with
 * a NullPointerException naming that id.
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

public final class ItemEditDeviceCollectionFwVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPoint;

  /**
   * Not a child: bind assigns the root layout itself here, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView txtFirmwareVersion;

  private ItemEditDeviceCollectionFwVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPoint, @NonNull ConstraintLayout rootViews,
      @NonNull AppCompatTextView txtFirmwareVersion) {
    this.rootView = rootView;
    this.ivPoint = ivPoint;
    this.rootViews = rootViews;
    this.txtFirmwareVersion = txtFirmwareVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditDeviceCollectionFwVersionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditDeviceCollectionFwVersionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_edit_device_collection_fw_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditDeviceCollectionFwVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // ivPoint is looked up before the root is cast, so a missing ivPoint is reported even when
      // the root is not a ConstraintLayout.
      id = R.id.ivPoint;
      AppCompatImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      // A root of another class fails here with ClassCastException, once ivPoint has been found.
      ConstraintLayout rootViews = (ConstraintLayout) rootView;

      id = R.id.txtFirmwareVersion;
      AppCompatTextView txtFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmwareVersion == null) {
        break missingId;
      }

      return new ItemEditDeviceCollectionFwVersionBinding((ConstraintLayout) rootView, ivPoint,
          rootViews, txtFirmwareVersion);
    }
    // Example: with ivPoint present and txtFirmwareVersion absent, id is R.id.txtFirmwareVersion
    // and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
