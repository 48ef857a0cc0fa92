/*
 * Wraps one inflated item_ra_saved layout and keeps typed references to its ConstraintLayout root
 * and six children: four images, a title and a minutes text. Both inflate overloads route through
 * bind, which resolves the children by id in a fixed order. bind throws NullPointerException
 * naming the first missing child. Callers get either a binding with every field set or an
 * exception, never a partial binding.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself; bind casts the root into this field rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final AppCompatImageView ivSquareView;

  @NonNull
  public final AppCompatImageView ivThumb;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final AppCompatTextView txtMinutes;

  private ItemRaSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgDelete,
      @NonNull AppCompatImageView imgEdit, @NonNull AppCompatImageView ivSquareView,
      @NonNull AppCompatImageView ivThumb, @NonNull TextView lblTitle,
      @NonNull AppCompatTextView txtMinutes) {
    this.rootView = rootView;
    this.container = container;
    this.imgDelete = imgDelete;
    this.imgEdit = imgEdit;
    this.ivSquareView = ivSquareView;
    this.ivThumb = ivThumb;
    this.lblTitle = lblTitle;
    this.txtMinutes = txtMinutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only provides layout params. A true
    // attachToParent with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.item_ra_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaSavedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Order is imgDelete, imgEdit, ivSquareView, ivThumb, lblTitle, txtMinutes. A layout missing
    // both ivThumb and txtMinutes gets an error naming ivThumb.
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // ahead of any missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.ivSquareView;
      AppCompatImageView ivSquareView = ViewBindings.findChildViewById(rootView, id);
      if (ivSquareView == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      AppCompatImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.txtMinutes;
      AppCompatTextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      // The root cast already succeeded above, so this cast cannot fail; every field is non-null
      // here.
      return new ItemRaSavedBinding((ConstraintLayout) rootView, container, imgDelete, imgEdit,
          ivSquareView, ivThumb, lblTitle, txtMinutes);
    }
    // getResourceName gives the message the missing view's full resource name instead of its
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
