/*
 * Binds the promo tile item, a LinearLayout root containing a card area, a promo image, a shop
 * button and five labels. One of those labels is a custom multi-line text view for the discount.
 * inflate creates the tree and passes it to bind. bind looks up each child in a fixed order, wraps
 * them in one immutable holder and stops at the first missing id with an error that names it.
 * container is not looked up: it is the root itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.MultiLineWrapContentWidthTextView;
import com.google.android.material.button.MaterialButton;

public final class ItemPromoTilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnShopNow;

  @NonNull
  public final ConstraintLayout cardContainer;

  /**
   * Filled by casting the root, not by lookup, so container and getRoot refer to the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView imgPromoImage;

  @NonNull
  public final TextView lblActualPrice;

  /**
   * The lookup's generic result is cast to this custom class, so a different view type under this
   * id in the layout throws ClassCastException when bind runs.
   */
  @NonNull
  public final MultiLineWrapContentWidthTextView lblDiscount;

  @NonNull
  public final TextView lblDiscountedPrice;

  @NonNull
  public final TextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  private ItemPromoTilesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnShopNow, @NonNull ConstraintLayout cardContainer,
      @NonNull LinearLayout container, @NonNull AppCompatImageView imgPromoImage,
      @NonNull TextView lblActualPrice, @NonNull MultiLineWrapContentWidthTextView lblDiscount,
      @NonNull TextView lblDiscountedPrice, @NonNull TextView lblSubTitle,
      @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.btnShopNow = btnShopNow;
    this.cardContainer = cardContainer;
    this.container = container;
    this.imgPromoImage = imgPromoImage;
    this.lblActualPrice = lblActualPrice;
    this.lblDiscount = lblDiscount;
    this.lblDiscountedPrice = lblDiscountedPrice;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoTilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; the root joins the
    // parent below and only when asked.
    View root = inflater.inflate(R.layout.item_promo_tiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoTilesBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // Search order is btnShopNow, cardContainer, imgPromoImage, lblActualPrice, lblDiscount,
      // lblDiscountedPrice, lblSubTitle, lblTitle. The id is set before each search, so the first
      // one missing is what the error reports.
      id = R.id.btnShopNow;
      MaterialButton btnShopNow = ViewBindings.findChildViewById(rootView, R.id.btnShopNow);
      if (btnShopNow == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, R.id.cardContainer);
      if (cardContainer == null) {
        break missingId;
      }

      // This cast sits between lookups and does not change id. It runs only after btnShopNow and
      // cardContainer are found, and a non-LinearLayout root throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.imgPromoImage;
      AppCompatImageView imgPromoImage = ViewBindings.findChildViewById(rootView, R.id.imgPromoImage);
      if (imgPromoImage == null) {
        break missingId;
      }

      id = R.id.lblActualPrice;
      TextView lblActualPrice = ViewBindings.findChildViewById(rootView, R.id.lblActualPrice);
      if (lblActualPrice == null) {
        break missingId;
      }

      id = R.id.lblDiscount;
      MultiLineWrapContentWidthTextView lblDiscount = ViewBindings.findChildViewById(rootView, R.id.lblDiscount);
      if (lblDiscount == null) {
        break missingId;
      }

      id = R.id.lblDiscountedPrice;
      TextView lblDiscountedPrice = ViewBindings.findChildViewById(rootView, R.id.lblDiscountedPrice);
      if (lblDiscountedPrice == null) {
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

      // rootView is cast a second time for the root field, yielding the same object as container.
      return new ItemPromoTilesBinding((LinearLayout) rootView, btnShopNow, cardContainer,
          container, imgPromoImage, lblActualPrice, lblDiscount, lblDiscountedPrice, lblSubTitle,
          lblTitle);
    }
    // getResourceName converts the recorded int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
