/*
 * Wraps the rename-device layout, fragment_rename_device, in an object that holds typed references
 * to its ConstraintLayout root and five required views. Both inflate overloads end in bind, and
 * callers can also pass an already inflated view to bind directly. bind looks up each child by id
 * in a fixed order and throws on the first absent one, so a returned instance never holds a
 * missing view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentRenameDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child, so no id lookup guards it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomTextInputEditText etDeviceName;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView lblMyDevices;

  @NonNull
  public final AppCompatTextView tvBleErrorMessage;

  private FragmentRenameDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull ConstraintLayout container,
      @NonNull CustomTextInputEditText etDeviceName, @NonNull AppCompatImageView ivBack,
      @NonNull TextView lblMyDevices, @NonNull AppCompatTextView tvBleErrorMessage) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.container = container;
    this.etDeviceName = etDeviceName;
    this.ivBack = ivBack;
    this.lblMyDevices = lblMyDevices;
    this.tvBleErrorMessage = tvBleErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRenameDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRenameDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params suit it, and attaching
    // happens below; when attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rename_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRenameDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each lookup stores its id first, so a break reports only the first absent view, and views
    // after it are never searched.
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and this happens before
      // etDeviceName is searched for.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.etDeviceName;
      CustomTextInputEditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblMyDevices;
      TextView lblMyDevices = ViewBindings.findChildViewById(rootView, id);
      if (lblMyDevices == null) {
        break missingId;
      }

      id = R.id.tvBleErrorMessage;
      AppCompatTextView tvBleErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBleErrorMessage == null) {
        break missingId;
      }

      return new FragmentRenameDeviceBinding((ConstraintLayout) rootView, btnSave, container,
          etDeviceName, ivBack, lblMyDevices, tvBleErrorMessage);
    }
    // For example, if btnSave is found but etDeviceName is absent, id is R.id.etDeviceName and the
    // message ends with its full name, shaped "package:id/etDeviceName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
