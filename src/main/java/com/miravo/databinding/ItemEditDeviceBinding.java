/*
 * Gives typed access to the views of the item_edit_device layout. inflate builds the tree and
 * passes its root to bind, which resolves ten children by id in a fixed order and hands them, with
 * the root, to the private constructor. The first absent id ends the search and is reported by
 * resource name in a NullPointerException, so a binding is returned only when every field is set.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemEditDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root layout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ContentLoadingProgressBar firmwareProgress;

  @NonNull
  public final Group groupLanguage;

  @NonNull
  public final AppCompatImageView ivFWDot;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblLanguage;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView rvFWversionsList;

  /**
   * Stores the references as given; bind has already checked each for null.
   */
  private ItemEditDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View dividerView,
      @NonNull ContentLoadingProgressBar firmwareProgress, @NonNull Group groupLanguage,
      @NonNull AppCompatImageView ivFWDot, @NonNull ImageView ivFlag,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView lblLanguage,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull RecyclerView rvFWversionsList) {
    this.rootView = rootView;
    this.container = container;
    this.dividerView = dividerView;
    this.firmwareProgress = firmwareProgress;
    this.groupLanguage = groupLanguage;
    this.ivFWDot = ivFWDot;
    this.ivFlag = ivFlag;
    this.ivIcon = ivIcon;
    this.lblLanguage = lblLanguage;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.rvFWversionsList = rvFWversionsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is neither attached nor given container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_edit_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This casts the root itself, so a root of another class throws ClassCastException before
      // any child is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dividerView;
      // Typed only as View, so a view of any class carrying this id satisfies the lookup.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.firmwareProgress;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // with this id throws ClassCastException rather than reaching the null check.
      ContentLoadingProgressBar firmwareProgress = ViewBindings.findChildViewById(rootView, id);
      if (firmwareProgress == null) {
        break missingId;
      }

      id = R.id.groupLanguage;
      Group groupLanguage = ViewBindings.findChildViewById(rootView, id);
      if (groupLanguage == null) {
        break missingId;
      }

      id = R.id.ivFWDot;
      AppCompatImageView ivFWDot = ViewBindings.findChildViewById(rootView, id);
      if (ivFWDot == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lblLanguage;
      TextView lblLanguage = ViewBindings.findChildViewById(rootView, id);
      if (lblLanguage == null) {
        break missingId;
      }

      id = R.id.lblSubText;
      TextView lblSubText = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rvFWversionsList;
      RecyclerView rvFWversionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvFWversionsList == null) {
        // Example: if only rvFWversionsList is absent, nine lookups succeed, then id holds
        // R.id.rvFWversionsList and the exception names it; the nine views already found are
        // discarded.
        break missingId;
      }

      // Casts the root again to fill rootView; it and container are the same object.
      return new ItemEditDeviceBinding((ConstraintLayout) rootView, container, dividerView,
          firmwareProgress, groupLanguage, ivFWDot, ivFlag, ivIcon, lblLanguage, lblSubText,
          lblTitle, rvFWversionsList);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
