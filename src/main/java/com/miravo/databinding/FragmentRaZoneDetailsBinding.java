/*
 * Binds the fragment_ra_zone_details layout to a back image, a title label and a list. The inflate
 * overloads create the view tree and pass the root to bind, which finds the three children in
 * order and builds the binding. If any child is missing, bind throws a NullPointerException naming
 * the first absent id.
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

public final class FragmentRaZoneDetailsBinding implements ViewBinding {
  /**
   * Holds the same object as constraintLayout; both come from casting the root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RecyclerView rvRADetails;

  private FragmentRaZoneDetailsBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentRaZoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaZoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent shape layout params only. The addView below
    // attaches when asked and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ra_zone_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaZoneDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the inflated root is not a
      // ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      // Returns null when no child has this id, which triggers the break. A wrong view class under
      // the id throws ClassCastException here instead.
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
      // Last check. Reaching the return means the back image, title and list were all found.
      RecyclerView rvRADetails = ViewBindings.findChildViewById(rootView, id);
      if (rvRADetails == null) {
        break missingId;
      }

      return new FragmentRaZoneDetailsBinding((ConstraintLayout) rootView, constraintLayout, ivBack,
          lblTitle, rvRADetails);
    }
    // id keeps the failing lookup's id. For example, if lblTitle is absent, the message names
    // lblTitle and rvRADetails is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
