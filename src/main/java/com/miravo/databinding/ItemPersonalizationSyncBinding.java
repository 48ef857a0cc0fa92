/*
 * Binds the personalization sync item, a RelativeLayout root containing a bordered
 * ConstraintLayout, two image views and two text views. inflate creates the tree and passes it to
 * bind. bind finds all five children by id in declaration order and packs them into one immutable
 * holder with the root. The first child that cannot be found stops binding with a
 * NullPointerException that names its resource id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemPersonalizationSyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout borderConstraint;

  @NonNull
  public final AppCompatImageView imgAppLogo;

  @NonNull
  public final AppCompatImageView imgSwitch;

  @NonNull
  public final AppCompatTextView txtSync;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemPersonalizationSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout borderConstraint, @NonNull AppCompatImageView imgAppLogo,
      @NonNull AppCompatImageView imgSwitch, @NonNull AppCompatTextView txtSync,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.borderConstraint = borderConstraint;
    this.imgAppLogo = imgAppLogo;
    this.imgSwitch = imgSwitch;
    this.txtSync = txtSync;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalizationSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalizationSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_personalization_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalizationSyncBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // All five fields here are found by id, and none is the root. The order is borderConstraint,
      // imgAppLogo, imgSwitch, txtSync, txtTitle, and the first absent one ends the search.
      id = R.id.borderConstraint;
      ConstraintLayout borderConstraint = ViewBindings.findChildViewById(rootView, R.id.borderConstraint);
      if (borderConstraint == null) {
        break missingId;
      }

      id = R.id.imgAppLogo;
      AppCompatImageView imgAppLogo = ViewBindings.findChildViewById(rootView, R.id.imgAppLogo);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.imgSwitch;
      AppCompatImageView imgSwitch = ViewBindings.findChildViewById(rootView, R.id.imgSwitch);
      if (imgSwitch == null) {
        break missingId;
      }

      id = R.id.txtSync;
      AppCompatTextView txtSync = ViewBindings.findChildViewById(rootView, R.id.txtSync);
      if (txtSync == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A non-RelativeLayout root therefore
      // throws ClassCastException here instead of the missing-view error.
      return new ItemPersonalizationSyncBinding((RelativeLayout) rootView, borderConstraint,
          imgAppLogo, imgSwitch, txtSync, txtTitle);
    }
    // Reached only through a break, which always follows an assignment to id, so the message names
    // the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
