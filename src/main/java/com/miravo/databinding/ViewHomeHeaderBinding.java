/*
 * Holds typed references to the views of the view_home_header layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout, which hands the new root to bind, or call
 * bind on a root they already have. bind looks up each child by id and passes them all to the
 * private constructor, so an instance exists only once every required view was found. After that,
 * getRoot and the public fields give direct access to the views without further lookups.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.textview.MaterialTextView;

public final class ViewHomeHeaderBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind also stores this same object in rootConstraintHome.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintDeviceLocked;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group groupAddDevice;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivDeviceNotificationDot;

  @NonNull
  public final AppCompatImageView ivDropDownArrow;

  @NonNull
  public final AppCompatImageView ivLockView;

  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * Not a child view: bind casts the root itself into this field, so it and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootConstraintHome;

  @NonNull
  public final MaterialTextView tvDeviceLocked;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  /**
   * Private, so bind is the only caller, and it supplies every view non-null.
   */
  private ViewHomeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintDeviceLocked, @NonNull Group groupAddDevice,
      @NonNull AppCompatImageView ivDevice, @NonNull AppCompatImageView ivDeviceNotificationDot,
      @NonNull AppCompatImageView ivDropDownArrow, @NonNull AppCompatImageView ivLockView,
      @NonNull AppCompatImageView ivSearch, @NonNull ConstraintLayout rootConstraintHome,
      @NonNull MaterialTextView tvDeviceLocked, @NonNull AppCompatTextView tvDeviceName) {
    this.rootView = rootView;
    this.constraintDeviceLocked = constraintDeviceLocked;
    this.groupAddDevice = groupAddDevice;
    this.ivDevice = ivDevice;
    this.ivDeviceNotificationDot = ivDeviceNotificationDot;
    this.ivDropDownArrow = ivDropDownArrow;
    this.ivLockView = ivLockView;
    this.ivSearch = ivSearch;
    this.rootConstraintHome = rootConstraintHome;
    this.tvDeviceLocked = tvDeviceLocked;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintDeviceLocked;
      ConstraintLayout constraintDeviceLocked = ViewBindings.findChildViewById(rootView, id);
      if (constraintDeviceLocked == null) {
        break missingId;
      }

      id = R.id.groupAddDevice;
      Group groupAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (groupAddDevice == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      AppCompatImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivDeviceNotificationDot;
      AppCompatImageView ivDeviceNotificationDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNotificationDot == null) {
        break missingId;
      }

      id = R.id.ivDropDownArrow;
      AppCompatImageView ivDropDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDropDownArrow == null) {
        break missingId;
      }

      id = R.id.ivLockView;
      AppCompatImageView ivLockView = ViewBindings.findChildViewById(rootView, id);
      if (ivLockView == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // The root itself fills rootConstraintHome instead of a lookup; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootConstraintHome = (ConstraintLayout) rootView;

      id = R.id.tvDeviceLocked;
      MaterialTextView tvDeviceLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLocked == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new ViewHomeHeaderBinding((ConstraintLayout) rootView, constraintDeviceLocked,
          groupAddDevice, ivDevice, ivDeviceNotificationDot, ivDropDownArrow, ivLockView, ivSearch,
          rootConstraintHome, tvDeviceLocked, tvDeviceName);
    }
    // getResourceName turns the id into its full package:type/entry name for the message, so a
    // missing ivSearch gives text ending in id/ivSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
