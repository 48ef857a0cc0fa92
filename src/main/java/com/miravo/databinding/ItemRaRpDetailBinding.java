/*
 * Wraps one inflated item_ra_rp_detail layout with typed references to its ConstraintLayout root,
 * an image and two labels. inflate builds the tree, and bind resolves the three children by id.
 * bind throws NullPointerException with the resource name of the first child that is missing.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaRpDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, assigned by a cast in bind rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivItem;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  private ItemRaRpDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivItem,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivItem = ivItem;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaRpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaRpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching below needs a non-null parent, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_ra_rp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaRpDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run ivItem, lblSubText, lblTitle. For example, a layout lacking only lblTitle passes
    // the first two and then gets an error naming lblTitle.
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivItem;
      AppCompatImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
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

      // The root was already cast successfully above, so this cast cannot fail.
      return new ItemRaRpDetailBinding((ConstraintLayout) rootView, container, ivItem, lblSubText,
          lblTitle);
    }
    // Maps the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
