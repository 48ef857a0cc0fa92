/*
 * Binds the view_device_usage_empty_state layout to typed fields. The layout is a ConstraintLayout
 * with an image, two text views and a retry button. inflate builds the tree and passes its root to
 * bind. bind finds the four children by id in order and then either constructs the instance or
 * throws a NullPointerException naming the first id it did not find.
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

public final class ViewDeviceUsageEmptyStateBinding implements ViewBinding {
  /**
   * The layout root. getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final AppCompatImageView imgBluetooth;

  @NonNull
  public final AppCompatTextView textConnectToADevice;

  @NonNull
  public final AppCompatTextView textNoDeviceConnected;

  private ViewDeviceUsageEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull AppCompatImageView imgBluetooth,
      @NonNull AppCompatTextView textConnectToADevice,
      @NonNull AppCompatTextView textNoDeviceConnected) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.imgBluetooth = imgBluetooth;
    this.textConnectToADevice = textConnectToADevice;
    this.textNoDeviceConnected = textNoDeviceConnected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceUsageEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceUsageEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The view is added below only on request,
    // and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_device_usage_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceUsageEmptyStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup. If btnRetry is present but imgBluetooth is missing,
      // id is R.id.imgBluetooth when the break fires.
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.imgBluetooth;
      AppCompatImageView imgBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetooth == null) {
        break missingId;
      }

      id = R.id.textConnectToADevice;
      AppCompatTextView textConnectToADevice = ViewBindings.findChildViewById(rootView, id);
      if (textConnectToADevice == null) {
        break missingId;
      }

      id = R.id.textNoDeviceConnected;
      AppCompatTextView textNoDeviceConnected = ViewBindings.findChildViewById(rootView, id);
      if (textNoDeviceConnected == null) {
        break missingId;
      }

      // The root is cast only here, after all four children were found. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ViewDeviceUsageEmptyStateBinding((ConstraintLayout) rootView, btnRetry,
          imgBluetooth, textConnectToADevice, textNoDeviceConnected);
    }
    // Resolves the stored id to a name of the form package:id/entry, so for the case above the
    // message ends with id/imgBluetooth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
