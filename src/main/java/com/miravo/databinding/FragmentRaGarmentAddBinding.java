/*
 * Inflates the garment-add fragment layout and holds typed references to its views, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind. bind looks up each
 * child by ID and either builds an instance with every reference set or throws, naming the first
 * ID it could not find. The root must be a ConstraintLayout, and it is held twice: privately as
 * what getRoot returns and publicly as constraintLayout.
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

public final class FragmentRaGarmentAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final ConstraintLayout constraintAttachment;

  /**
   * Same object as rootView; bind takes it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imgInfo;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final RecyclerView rvRaGarmentAdd;

  @NonNull
  public final AppCompatTextView textInfo;

  @NonNull
  public final AppCompatTextView txtSave;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private FragmentRaGarmentAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull ConstraintLayout constraintAttachment,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView imgInfo,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView lblSubTitle,
      @NonNull AppCompatTextView lblTitle, @NonNull RecyclerView rvRaGarmentAdd,
      @NonNull AppCompatTextView textInfo, @NonNull AppCompatTextView txtSave) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.constraintAttachment = constraintAttachment;
    this.constraintLayout = constraintLayout;
    this.imgInfo = imgInfo;
    this.ivBack = ivBack;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.rvRaGarmentAdd = rvRaGarmentAdd;
    this.textInfo = textInfo;
    this.txtSave = txtSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaGarmentAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout is inflated detached and its root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaGarmentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while attaching stays with the addView below. Callers must pass a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ra_garment_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaGarmentAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id holding the ID that failed. For example, if
    // btnContinue is found but constraintAttachment is not, id equals R.id.constraintAttachment
    // when control reaches the throw.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.constraintAttachment;
      ConstraintLayout constraintAttachment = ViewBindings.findChildViewById(rootView, id);
      if (constraintAttachment == null) {
        break missingId;
      }

      // The root itself is the constraintLayout view. A root of any other type makes this cast
      // throw ClassCastException before the remaining lookups run.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imgInfo;
      AppCompatImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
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
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rvRaGarmentAdd;
      RecyclerView rvRaGarmentAdd = ViewBindings.findChildViewById(rootView, id);
      if (rvRaGarmentAdd == null) {
        break missingId;
      }

      id = R.id.textInfo;
      AppCompatTextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.txtSave;
      AppCompatTextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      return new FragmentRaGarmentAddBinding((ConstraintLayout) rootView, btnContinue,
          constraintAttachment, constraintLayout, imgInfo, ivBack, lblSubTitle, lblTitle,
          rvRaGarmentAdd, textInfo, txtSave);
    }
    // Converts the numeric ID into its resource name, so the message names the missing view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
