/*
 * Binds the item_filter_chip_view layout: bind takes the root ConstraintLayout as
 * constraintChipView, finds an image child and a text child by id, and the private constructor
 * keeps all of them. A missing child stops bind with a NullPointerException naming its id.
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

public final class ItemFilterChipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root layout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintChipView;

  @NonNull
  public final AppCompatImageView ivFilterArrow;

  @NonNull
  public final AppCompatTextView tvFilterType;

  private ItemFilterChipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintChipView, @NonNull AppCompatImageView ivFilterArrow,
      @NonNull AppCompatTextView tvFilterType) {
    this.rootView = rootView;
    this.constraintChipView = constraintChipView;
    this.ivFilterArrow = ivFilterArrow;
    this.tvFilterType = tvFilterType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_filter_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterChipViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Casting the root first means a root of another class throws ClassCastException before
      // either child lookup.
      ConstraintLayout constraintChipView = (ConstraintLayout) rootView;

      id = R.id.ivFilterArrow;
      AppCompatImageView ivFilterArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterArrow == null) {
        break missingId;
      }

      id = R.id.tvFilterType;
      // Reached only after ivFilterArrow was found; if tvFilterType is absent, id holds
      // R.id.tvFilterType and the message names it.
      AppCompatTextView tvFilterType = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterType == null) {
        break missingId;
      }

      return new ItemFilterChipViewBinding((ConstraintLayout) rootView, constraintChipView,
          ivFilterArrow, tvFilterType);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
