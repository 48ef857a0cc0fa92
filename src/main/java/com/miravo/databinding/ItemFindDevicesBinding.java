/*
 * Binds the item_find_devices layout, whose root is a RelativeLayout: bind finds two image
 * children and one text child by id, exposes the root also as relativeItemView, and passes all of
 * them to the private constructor. The first absent child ends bind with a NullPointerException
 * that names its id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemFindDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgCheck;

  @NonNull
  public final AppCompatImageView imgDevice;

  /**
   * The same object as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout relativeItemView;

  @NonNull
  public final AppCompatTextView textDeviceName;

  private ItemFindDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgCheck, @NonNull AppCompatImageView imgDevice,
      @NonNull RelativeLayout relativeItemView, @NonNull AppCompatTextView textDeviceName) {
    this.rootView = rootView;
    this.imgCheck = imgCheck;
    this.imgDevice = imgDevice;
    this.relativeItemView = relativeItemView;
    this.textDeviceName = textDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_find_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgCheck;
      // Returns null when no descendant of the root has this id.
      AppCompatImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgDevice;
      AppCompatImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      // The root is cast only after both image lookups succeed, so a missing image is reported
      // before a wrong root class raises ClassCastException.
      RelativeLayout relativeItemView = (RelativeLayout) rootView;

      id = R.id.textDeviceName;
      AppCompatTextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      return new ItemFindDevicesBinding((RelativeLayout) rootView, imgCheck, imgDevice,
          relativeItemView, textDeviceName);
    }
    // Example: if imgCheck and imgDevice exist but textDeviceName does not, id is
    // R.id.textDeviceName and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
