/*
 * Binds the permission screen's views under a ConstraintLayout root: an aspect-ratio reference
 * view, the enable button, a background image and two text views. The root is also exposed as its
 * own field. inflate creates the layout and passes its root to bind. bind fills every field in a
 * fixed order, or throws a NullPointerException naming the first id it cannot find.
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

public final class FragmentBlePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnEnableBle;

  @NonNull
  public final AppCompatImageView imgBg;

  /**
   * This is the same object that getRoot returns. It is taken from the root itself, not found by
   * id.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtTitle;

  private FragmentBlePermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull MaterialButton btnEnableBle,
      @NonNull AppCompatImageView imgBg, @NonNull ConstraintLayout rootConstraint,
      @NonNull AppCompatTextView txtDescriptions, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnEnableBle = btnEnableBle;
    this.imgBg = imgBg;
    this.rootConstraint = rootConstraint;
    this.txtDescriptions = txtDescriptions;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root, for example for a fragment to return as its view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the parent only provides layout params. Attaching, when
    // asked for, is a separate addView below.
    View root = inflater.inflate(R.layout.fragment_ble_permission, parent, false);
    // A true flag with a null parent fails on this call, so callers must pass a parent whenever
    // they attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlePermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // id is updated before each lookup, so after a break it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnEnableBle;
      MaterialButton btnEnableBle = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBle == null) {
        break missingId;
      }

      id = R.id.imgBg;
      AppCompatImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      // The root cannot be found among its own children, so it is cast rather than looked up. A
      // root that is not a ConstraintLayout fails here with ClassCastException, before the text
      // views are searched.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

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

      return new FragmentBlePermissionBinding((ConstraintLayout) rootView, aspectRatioRef,
          btnEnableBle, imgBg, rootConstraint, txtDescriptions, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
