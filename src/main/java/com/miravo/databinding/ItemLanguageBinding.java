/*
 * Binds the item_language layout to a holder of typed references: a RelativeLayout root holding a
 * row container, a divider, a check image, a flag image and two texts. Either inflate overload
 * ends in bind, which looks up the six children below the root in a fixed order and stops at the
 * first that is absent. Only after every lookup succeeds is the root cast and the holder built. A
 * missing id becomes a NullPointerException carrying its resource name.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRow;

  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView imgCheck;

  /**
   * ImageView rather than AppCompatImageView, so any ImageView with this id passes the lookup.
   */
  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final AppCompatTextView txtHeader;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintRow, @NonNull View dividerView,
      @NonNull AppCompatImageView imgCheck, @NonNull ImageView ivFlag,
      @NonNull AppCompatTextView txtHeader, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.constraintRow = constraintRow;
    this.dividerView = dividerView;
    this.imgCheck = imgCheck;
    this.ivFlag = ivFlag;
    this.txtHeader = txtHeader;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here. The root joins parent solely through
    // addView when attachToParent is true, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.constraintRow;
      ConstraintLayout constraintRow = ViewBindings.findChildViewById(rootView, id);
      if (constraintRow == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      AppCompatImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemLanguageBinding((RelativeLayout) rootView, constraintRow, dividerView, imgCheck,
          ivFlag, txtHeader, txtTitle);
    }
    // Turns the failing id, for example the one for txtHeader, into its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
