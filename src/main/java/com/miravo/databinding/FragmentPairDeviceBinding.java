/*
 * Binds the fragment_pair_device layout to a button, an image and two text views. inflate creates
 * the tree and hands it to bind; bind can also wrap an existing tree, checking four ids in order
 * and throwing for the first missing one.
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

public final class FragmentPairDeviceBinding implements ViewBinding {
  /**
   * Only getRoot exposes this; it is typed ConstraintLayout so callers avoid a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPairDevice;

  @NonNull
  public final AppCompatImageView imgPairDevice;

  @NonNull
  public final AppCompatTextView txtPairDeviceSubTitle;

  @NonNull
  public final AppCompatTextView txtPairDeviceTitle;

  private FragmentPairDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPairDevice, @NonNull AppCompatImageView imgPairDevice,
      @NonNull AppCompatTextView txtPairDeviceSubTitle,
      @NonNull AppCompatTextView txtPairDeviceTitle) {
    this.rootView = rootView;
    this.btnPairDevice = btnPairDevice;
    this.imgPairDevice = imgPairDevice;
    this.txtPairDeviceSubTitle = txtPairDeviceSubTitle;
    this.txtPairDeviceTitle = txtPairDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller is responsible for adding it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pair_device, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced only in this
    // branch; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order btnPairDevice, imgPairDevice, txtPairDeviceSubTitle,
    // txtPairDeviceTitle, so when several are missing only the first in that order is reported.
    missingId: {
      id = R.id.btnPairDevice;
      MaterialButton btnPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnPairDevice == null) {
        break missingId;
      }

      id = R.id.imgPairDevice;
      AppCompatImageView imgPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgPairDevice == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceSubTitle;
      AppCompatTextView txtPairDeviceSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceSubTitle == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceTitle;
      AppCompatTextView txtPairDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceTitle == null) {
        break missingId;
      }

      return new FragmentPairDeviceBinding((ConstraintLayout) rootView, btnPairDevice, imgPairDevice,
          txtPairDeviceSubTitle, txtPairDeviceTitle);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/txtPairDeviceTitle when only the last lookup failed; the exception raised is a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
