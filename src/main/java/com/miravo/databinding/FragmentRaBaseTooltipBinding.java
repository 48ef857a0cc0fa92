/*
 * Binds the RA base tooltip layout to typed fields. inflate builds the tree and passes the root to
 * bind. bind reuses the root as constraintLayout and finds three children by id before calling the
 * private constructor, throwing with the first missing child's resource name otherwise.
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

public final class FragmentRaBaseTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, so it matches getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RecyclerView rvRADetails;

  private FragmentRaBaseTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView lblTitle, @NonNull RecyclerView rvRADetails) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivBack = ivBack;
    this.lblTitle = lblTitle;
    this.rvRADetails = rvRADetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaBaseTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent or container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaBaseTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand only on request, so the inflater never attaches; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ra_base_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaBaseTooltipBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // A cast, not a lookup, so it cannot break out, and the block can only break at one of the
      // three lookups below. A root of another type fails here with ClassCastException before any
      // id is checked.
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

      id = R.id.rvRADetails;
      RecyclerView rvRADetails = ViewBindings.findChildViewById(rootView, id);
      if (rvRADetails == null) {
        break missingId;
      }

      // rootView and constraintLayout are filled from the same cast root.
      return new FragmentRaBaseTooltipBinding((ConstraintLayout) rootView, constraintLayout, ivBack,
          lblTitle, rvRADetails);
    }
    // The id kept from the failed step becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
