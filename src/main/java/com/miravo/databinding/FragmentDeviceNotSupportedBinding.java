/*
 * Builds a typed holder for the fragment_device_not_supported layout, either by inflating it or by
 * wrapping an existing tree. Inflation always ends in bind, which checks the required children in
 * a fixed order and fails with the resource name of the first one it cannot find.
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

public final class FragmentDeviceNotSupportedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final AppCompatImageView imgBg;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtTitle;

  private FragmentDeviceNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull MaterialButton btnContinue,
      @NonNull AppCompatImageView imgBg, @NonNull AppCompatTextView txtDescriptions,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnContinue = btnContinue;
    this.imgBg = imgBg;
    this.txtDescriptions = txtDescriptions;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root element's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return parent. bind needs the
    // inflated view itself, so any attach is done by addView next.
    View root = inflater.inflate(R.layout.fragment_device_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNotSupportedBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Runs first, so when several views are absent the error names aspectRatioRef.
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgBg;
      AppCompatImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentDeviceNotSupportedBinding((ConstraintLayout) rootView, aspectRatioRef,
          btnContinue, imgBg, txtDescriptions, txtTitle);
    }
    // Yields the package-qualified name, for example one ending in id/txtTitle when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
