/*
 * Gives typed access to the views of the item_devices layout. The inflate overloads build the view
 * tree and hand its root to bind, which finds each required child by id and passes them all to the
 * private constructor, so every returned binding holds non-null references. Lookups run in a fixed
 * order and stop at the first id that is absent, and the thrown exception names that view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the root layout to this field as well, with no
   * separate lookup.
   */
  @NonNull
  public final ConstraintLayout constraintViewSnackBar;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView imgDevice;

  @NonNull
  public final AppCompatTextView textDeviceGeneration;

  @NonNull
  public final AppCompatTextView textDeviceName;

  private ItemDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintViewSnackBar, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull AppCompatImageView imgDevice,
      @NonNull AppCompatTextView textDeviceGeneration,
      @NonNull AppCompatTextView textDeviceName) {
    this.rootView = rootView;
    this.constraintViewSnackBar = constraintViewSnackBar;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgDevice = imgDevice;
    this.textDeviceGeneration = textDeviceGeneration;
    this.textDeviceName = textDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflated root get layout params for that container, while attaching
    // stays under this method's control; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast, not searched for, so a root of any other class fails here with
      // ClassCastException before any lookup runs.
      ConstraintLayout constraintViewSnackBar = (ConstraintLayout) rootView;

      id = R.id.guidelineEnd;
      // Returns null when no descendant of the root carries this id.
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgDevice;
      AppCompatImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.textDeviceGeneration;
      AppCompatTextView textDeviceGeneration = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceGeneration == null) {
        break missingId;
      }

      id = R.id.textDeviceName;
      AppCompatTextView textDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      return new ItemDevicesBinding((ConstraintLayout) rootView, constraintViewSnackBar,
          guidelineEnd, guidelineStart, imgDevice, textDeviceGeneration, textDeviceName);
    }
    // Example: if both guidelines are found but imgDevice is not, id equals R.id.imgDevice and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
