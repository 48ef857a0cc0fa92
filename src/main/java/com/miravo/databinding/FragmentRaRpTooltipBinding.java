/*
 * Gives typed access to the fragment_ra_rp_tooltip layout: a back image, a title text and a
 * RecyclerView under a ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind finds each child by id and throws with the resource name of the first one missing;
 * otherwise it hands all views to the private constructor, which stores them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentRaRpTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root to fill it rather than looking up an id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RecyclerView rvRARPDetails;

  private FragmentRaRpTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView lblTitle, @NonNull RecyclerView rvRARPDetails) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivBack = ivBack;
    this.lblTitle = lblTitle;
    this.rvRARPDetails = rvRARPDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaRpTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaRpTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must not be null when attachToParent is true. The tree is added to parent by hand, so
    // inflate returns the new root rather than parent.
    View root = inflater.inflate(R.layout.fragment_ra_rp_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaRpTooltipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root of any other type throws ClassCastException before any
      // lookup runs.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // If this lookup succeeds, bind returns the binding; no adapter or layout manager is set
      // here.
      id = R.id.rvRARPDetails;
      RecyclerView rvRARPDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvRARPDetails == null) {
        break missingId;
      }

      return new FragmentRaRpTooltipBinding((ConstraintLayout) rootView, constraintLayout, ivBack,
          lblTitle, rvRARPDetails);
    }
    // After a break, id holds the id of the first missing view; for example, it is rvRARPDetails
    // when that is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
