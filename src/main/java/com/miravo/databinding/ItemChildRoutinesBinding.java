/*
 * Binds a routine card item: a ConstraintLayout root holding a CardView, four image views, three
 * text views and a MaterialButton. Inflation through either inflate overload ends in bind, which
 * looks up the nine children by id and stops at the first one absent. If all are found, bind fills
 * the private constructor. constraintItemView is taken from the root itself rather than from a
 * child lookup, so it and getRoot return the same object. All references are final, so a binding
 * stays tied to the view tree it was built from.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ItemChildRoutinesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintItemView;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final AppCompatTextView txtCombineTimeIconGenre;

  @NonNull
  public final AppCompatTextView txtMinutes;

  /**
   * Declared as a MaterialButton, not a text view class, so code using this field gets the
   * button's API.
   */
  @NonNull
  public final MaterialButton txtNewTag;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private so that only bind can create an instance, and only after all nine lookups have
   * succeeded.
   */
  private ItemChildRoutinesBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintItemView, @NonNull AppCompatImageView imgCardView,
      @NonNull AppCompatImageView imgCenterIcon, @NonNull AppCompatImageView ivAudio,
      @NonNull AppCompatImageView ivDot, @NonNull AppCompatTextView txtCombineTimeIconGenre,
      @NonNull AppCompatTextView txtMinutes, @NonNull MaterialButton txtNewTag,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintItemView = constraintItemView;
    this.imgCardView = imgCardView;
    this.imgCenterIcon = imgCenterIcon;
    this.ivAudio = ivAudio;
    this.ivDot = ivDot;
    this.txtCombineTimeIconGenre = txtCombineTimeIconGenre;
    this.txtMinutes = txtMinutes;
    this.txtNewTag = txtNewTag;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildRoutinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to build the root's layout params from; the caller places
    // the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildRoutinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the item's root, not parent, while a given parent
    // still shapes the root's layout params. addView runs only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_child_routines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildRoutinesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so on a break id names the first absent view in check
    // order. For example, with ivDot and txtTitle both absent, the error names ivDot.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Taken from the root by cast, not by search. A root that is not a ConstraintLayout throws
      // ClassCastException here, before imgCardView is looked up.
      ConstraintLayout constraintItemView = (ConstraintLayout) rootView;

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivDot;
      AppCompatImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.txtCombineTimeIconGenre;
      AppCompatTextView txtCombineTimeIconGenre = ViewBindings.findChildViewById(rootView, id);
      if (txtCombineTimeIconGenre == null) {
        break missingId;
      }

      id = R.id.txtMinutes;
      AppCompatTextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      // The lookup is generic, so the declared type MaterialButton decides the cast. A view of
      // another class under this id would fail with ClassCastException.
      id = R.id.txtNewTag;
      MaterialButton txtNewTag = ViewBindings.findChildViewById(rootView, id);
      if (txtNewTag == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemChildRoutinesBinding((ConstraintLayout) rootView, cardView,
          constraintItemView, imgCardView, imgCenterIcon, ivAudio, ivDot, txtCombineTimeIconGenre,
          txtMinutes, txtNewTag, txtTitle);
    }
    // Reached only by a break; turns the int id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
