/*
 * Wraps the retry-pairing layout, fragment_retry_pair, in an object that exposes its root and
 * seven views, and one of them, rootConstraint, is the root itself. The inflate overloads inflate
 * the layout and pass it to bind, which finds six children by id in a fixed order. bind throws a
 * NullPointerException naming the first one that is missing, so a returned instance holds every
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

public final class FragmentRetryPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class under this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnRetryPairDevice;

  @NonNull
  public final AppCompatImageView imgPairDevice;

  /**
   * This is the same object as rootView, because bind gets it by casting the root and not by an id
   * search.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatTextView txtPairDeviceSubTitle;

  @NonNull
  public final AppCompatTextView txtPairDeviceSubTitle2;

  @NonNull
  public final AppCompatTextView txtPairDeviceTitle;

  private FragmentRetryPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull MaterialButton btnRetryPairDevice,
      @NonNull AppCompatImageView imgPairDevice, @NonNull ConstraintLayout rootConstraint,
      @NonNull AppCompatTextView txtPairDeviceSubTitle,
      @NonNull AppCompatTextView txtPairDeviceSubTitle2,
      @NonNull AppCompatTextView txtPairDeviceTitle) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnRetryPairDevice = btnRetryPairDevice;
    this.imgPairDevice = imgPairDevice;
    this.rootConstraint = rootConstraint;
    this.txtPairDeviceSubTitle = txtPairDeviceSubTitle;
    this.txtPairDeviceSubTitle2 = txtPairDeviceSubTitle2;
    this.txtPairDeviceTitle = txtPairDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetryPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetryPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout params, and attaching is done below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_retry_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetryPairBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is updated before each search, so leaving the block by break means id names the first
    // absent view, and none after it are searched.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnRetryPairDevice;
      MaterialButton btnRetryPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryPairDevice == null) {
        break missingId;
      }

      id = R.id.imgPairDevice;
      AppCompatImageView imgPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgPairDevice == null) {
        break missingId;
      }

      // Casts the root between the imgPairDevice and txtPairDeviceSubTitle lookups, so a root of
      // another type throws ClassCastException here, before the three text views are searched.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.txtPairDeviceSubTitle;
      AppCompatTextView txtPairDeviceSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceSubTitle == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceSubTitle2;
      AppCompatTextView txtPairDeviceSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceSubTitle2 == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceTitle;
      AppCompatTextView txtPairDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceTitle == null) {
        break missingId;
      }

      return new FragmentRetryPairBinding((ConstraintLayout) rootView, aspectRatioRef,
          btnRetryPairDevice, imgPairDevice, rootConstraint, txtPairDeviceSubTitle,
          txtPairDeviceSubTitle2, txtPairDeviceTitle);
    }
    // For example, if every view is found except txtPairDeviceSubTitle2, id is
    // R.id.txtPairDeviceSubTitle2 and the message ends with its name, shaped
    // "package:id/txtPairDeviceSubTitle2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
