/*
 * Inflates the garment-select fragment layout and binds its button, back icon, two labels and list
 * to typed final fields. Both inflate overloads end in bind, which resolves the children in order
 * and throws a NullPointerException naming the first missing ID. The root view must be a
 * ConstraintLayout and also serves as the public constraintLayout field.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentRaGarmentSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNewGarment;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RecyclerView rvRaGarmentSelect;

  private FragmentRaGarmentSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNewGarment, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView lblSubTitle,
      @NonNull AppCompatTextView lblTitle, @NonNull RecyclerView rvRaGarmentSelect) {
    this.rootView = rootView;
    this.btnAddNewGarment = btnAddNewGarment;
    this.constraintLayout = constraintLayout;
    this.ivBack = ivBack;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.rvRaGarmentSelect = rvRaGarmentSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaGarmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the root to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaGarmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root itself, which bind needs.
    // Attaching is done separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ra_garment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaGarmentSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just tried. Control
    // then skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.btnAddNewGarment;
      MaterialButton btnAddNewGarment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewGarment == null) {
        break missingId;
      }

      // Not a lookup: the root is cast directly, so it cannot take the missing-ID path, but it
      // throws ClassCastException if the layout root is another type.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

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
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rvRaGarmentSelect;
      RecyclerView rvRaGarmentSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvRaGarmentSelect == null) {
        break missingId;
      }

      return new FragmentRaGarmentSelectBinding((ConstraintLayout) rootView, btnAddNewGarment,
          constraintLayout, ivBack, lblSubTitle, lblTitle, rvRaGarmentSelect);
    }
    // getResourceName turns the failing ID into a readable name for the message. The error is a
    // NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
