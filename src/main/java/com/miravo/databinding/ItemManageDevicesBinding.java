/*
 * Wraps the item_manage_devices layout so callers reach its root and four child views through
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind, and bind can
 * also wrap a view that was inflated elsewhere. bind checks every required child before the
 * private constructor runs, so an instance never exists with a null field. The root must be a
 * ConstraintLayout, and constraintItemView is that same root object, not a child found by id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemManageDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItemView;

  @NonNull
  public final AppCompatImageView ivEditMenu;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView textDeviceModel;

  @NonNull
  public final TextView textDeviceName;

  private ItemManageDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItemView, @NonNull AppCompatImageView ivEditMenu,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView textDeviceModel,
      @NonNull TextView textDeviceName) {
    this.rootView = rootView;
    this.constraintItemView = constraintItemView;
    this.ivEditMenu = ivEditMenu;
    this.ivIcon = ivIcon;
    this.textDeviceModel = textDeviceModel;
    this.textDeviceName = textDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params. A container
    // that adds this view later gives it that container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent, when given, only supplies layout params, and
    // attaching happens separately so that bind always receives the layout's own root rather than
    // the parent. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_manage_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageDevicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast rather than looked up, because child lookups search only below the root.
      // A root of another class throws ClassCastException here, before any child is checked.
      ConstraintLayout constraintItemView = (ConstraintLayout) rootView;

      // id is set before each lookup so that after a break it still holds the id of the view that
      // was missing.
      id = R.id.ivEditMenu;
      AppCompatImageView ivEditMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMenu == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textDeviceModel;
      TextView textDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceModel == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      TextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      return new ItemManageDevicesBinding((ConstraintLayout) rootView, constraintItemView,
          ivEditMenu, ivIcon, textDeviceModel, textDeviceName);
    }
    // Example: if ivEditMenu is found but ivIcon and textDeviceName are both absent, the break at
    // ivIcon leaves id set to ivIcon's id. Only ivIcon is named, in the package:id/name form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
