/*
 * Binds the preset menu card, a CardView root containing a ConstraintLayout, two image views, a
 * title and subtitle label and a LinearLayout for slots. inflate creates the tree and passes it to
 * bind. bind checks that each required child exists and builds one immutable holder from them. A
 * missing child makes bind throw with that child's resource name. No field is reassigned after
 * construction.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemPresetMenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up: bind casts the root view into it, so card and getRoot refer to the same
   * CardView.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final AppCompatImageView imgAddEdit;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout lySlotContainer;

  private ItemPresetMenuBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ConstraintLayout constraint, @NonNull AppCompatImageView imgAddEdit,
      @NonNull AppCompatImageView imgCardView, @NonNull TextView lblSubTitle,
      @NonNull TextView lblTitle, @NonNull LinearLayout lySlotContainer) {
    this.rootView = rootView;
    this.card = card;
    this.constraint = constraint;
    this.imgAddEdit = imgAddEdit;
    this.imgCardView = imgCardView;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.lySlotContainer = lySlotContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached and added to the parent below only when attachToParent is true; a
    // null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.item_preset_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetMenuBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // Casting first means a root of the wrong type throws ClassCastException before any child is
      // searched.
      CardView card = (CardView) rootView;

      // The checks run in order: constraint, imgAddEdit, imgCardView, lblSubTitle, lblTitle,
      // lySlotContainer. For example, if lblTitle and lySlotContainer are both gone, id ends as
      // lblTitle and the error names that.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, R.id.constraint);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.imgAddEdit;
      AppCompatImageView imgAddEdit = ViewBindings.findChildViewById(rootView, R.id.imgAddEdit);
      if (imgAddEdit == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, R.id.imgCardView);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      TextView lblSubTitle = ViewBindings.findChildViewById(rootView, R.id.lblSubTitle);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, R.id.lblTitle);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lySlotContainer;
      LinearLayout lySlotContainer = ViewBindings.findChildViewById(rootView, R.id.lySlotContainer);
      if (lySlotContainer == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object already held in card.
      return new ItemPresetMenuBinding((CardView) rootView, card, constraint, imgAddEdit,
          imgCardView, lblSubTitle, lblTitle, lySlotContainer);
    }
    // The resource name gives a readable id in the message, where the raw int would not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
