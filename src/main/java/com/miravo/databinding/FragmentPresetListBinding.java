/*
 * Holds typed references to the views of the fragment_preset_list layout. Either inflate overload
 * inflates the layout and passes the root to bind, and bind can also be called directly on an
 * existing root. bind makes six lookups in a fixed order and throws on the first one missing, so a
 * returned binding is complete. rlProgressMain is the root itself, not a child found by id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentPresetListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  /**
   * Assigned from the root view in bind, so it is the same ConstraintLayout that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout rlProgressMain;

  /**
   * bind requires this id to resolve to a RecyclerView. Any other view class with this id fails
   * there with a ClassCastException.
   */
  @NonNull
  public final RecyclerView rvPresetMenuList;

  private FragmentPresetListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView lblSubTitle,
      @NonNull TextView lblTitle, @NonNull ConstraintLayout rlProgressMain,
      @NonNull RecyclerView rvPresetMenuList) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivBack = ivBack;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.rlProgressMain = rlProgressMain;
    this.rvPresetMenuList = rvPresetMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach: the root gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preset_list, parent, false);
    // addView is called on parent directly, so passing true with a null parent fails here, before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is rewritten before each lookup, so the break carries the first missing id in this order.
    // If guidelineLeft is found and guidelineRight is not, the message names guidelineRight.
    missingId: {
      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      AppCompatTextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // Casting the root here means a root of another type fails with a ClassCastException after
      // the five earlier lookups pass.
      ConstraintLayout rlProgressMain = (ConstraintLayout) rootView;

      id = R.id.rvPresetMenuList;
      RecyclerView rvPresetMenuList = ViewBindings.findChildViewById(rootView, id);
      if (rvPresetMenuList == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is passed twice, as rootView and as
      // rlProgressMain.
      return new FragmentPresetListBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivBack, lblSubTitle, lblTitle, rlProgressMain, rvPresetMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
