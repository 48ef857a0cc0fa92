/*
 * Holds typed references for the item_shop_device layout. inflate builds it, and bind locates ten
 * required children by ID under the ConstraintLayout root, checking each in order before calling
 * the private constructor. Unlike the other bindings here, every public field is a found child and
 * none aliases the root, which is reachable only through getRoot. One child uses the custom
 * MultiLineWrapContentWidthTextView type.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.MultiLineWrapContentWidthTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemShopDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnShopNow;

  /**
   * A ConstraintLayout found by ID below the root, so it is a separate object from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintItemView;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final ShapeableImageView imgDevice;

  @NonNull
  public final TextView lblActualPrice;

  /**
   * The layout must declare this custom view class, or a subclass, for the ID; otherwise the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MultiLineWrapContentWidthTextView lblDiscount;

  @NonNull
  public final TextView lblDiscountedPrice;

  /**
   * The card is a child located by ID, not the root; the root stays a ConstraintLayout.
   */
  @NonNull
  public final MaterialCardView mainCard;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemShopDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnShopNow, @NonNull ConstraintLayout constraintItemView,
      @NonNull FlexboxLayout flexboxLayout, @NonNull ShapeableImageView imgDevice,
      @NonNull TextView lblActualPrice, @NonNull MultiLineWrapContentWidthTextView lblDiscount,
      @NonNull TextView lblDiscountedPrice, @NonNull MaterialCardView mainCard,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnShopNow = btnShopNow;
    this.constraintItemView = constraintItemView;
    this.flexboxLayout = flexboxLayout;
    this.imgDevice = imgDevice;
    this.lblActualPrice = lblActualPrice;
    this.lblDiscount = lblDiscount;
    this.lblDiscountedPrice = lblDiscountedPrice;
    this.mainCard = mainCard;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the root later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching is decided by
    // attachToParent below and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_shop_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopDeviceBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups start directly with a child; the root is not cast until construction.
      id = R.id.btnShopNow;
      MaterialButton btnShopNow = ViewBindings.findChildViewById(rootView, id);
      if (btnShopNow == null) {
        break missingId;
      }

      id = R.id.constraintItemView;
      ConstraintLayout constraintItemView = ViewBindings.findChildViewById(rootView, id);
      if (constraintItemView == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.imgDevice;
      ShapeableImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = R.id.lblActualPrice;
      TextView lblActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblActualPrice == null) {
        break missingId;
      }

      id = R.id.lblDiscount;
      MultiLineWrapContentWidthTextView lblDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscount == null) {
        break missingId;
      }

      id = R.id.lblDiscountedPrice;
      TextView lblDiscountedPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscountedPrice == null) {
        break missingId;
      }

      id = R.id.mainCard;
      MaterialCardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast here, after every child was found, so a root that is not a
      // ConstraintLayout throws ClassCastException only at this point.
      return new ItemShopDeviceBinding((ConstraintLayout) rootView, btnShopNow,
          constraintItemView, flexboxLayout, imgDevice, lblActualPrice, lblDiscount,
          lblDiscountedPrice, mainCard, txtSubTitle, txtTitle);
    }
    // id is the last ID assigned before the break. If only mainCard is missing, the seven lookups
    // before it succeed and the message names mainCard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
