/*
 * Binds the fragment_rp_mode layout, which holds a RecyclerView, title and subtitle texts, a back
 * image, and an error area with its own text and close image. inflate builds the tree and passes
 * the root to bind. bind checks each child by ID in order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing ID. The
 * constraintLayout field is the root itself, while constraintView and errorMessageView are looked
 * up below it.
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

public final class FragmentRpModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting the root, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final ConstraintLayout errorMessageView;

  @NonNull
  public final AppCompatImageView imgErrorClose;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvRpMode;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentRpModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintView,
      @NonNull ConstraintLayout errorMessageView, @NonNull AppCompatImageView imgErrorClose,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvRpMode,
      @NonNull AppCompatTextView tvErrorMessage, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintView = constraintView;
    this.errorMessageView = errorMessageView;
    this.imgErrorClose = imgErrorClose;
    this.ivBack = ivBack;
    this.rvRpMode = rvRpMode;
    this.tvErrorMessage = tvErrorMessage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRpModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRpModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached whatever attachToParent says. A non-null parent supplies the root's
    // layout params, and the attach is a separate addView that needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_rp_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRpModeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Taken by a cast before the first lookup, because findChildViewById does not match the root
      // itself. A root that is not a ConstraintLayout throws ClassCastException here, before id is
      // assigned, so that failure never reaches the missing-view message.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // From here, each step sets id and then looks the view up. If errorMessageView and tvTitle
      // were both absent, the break at errorMessageView leaves id at R.id.errorMessageView and
      // tvTitle is never checked.
      id = R.id.constraintView;
      ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
      if (constraintView == null) {
        break missingId;
      }

      id = R.id.errorMessageView;
      ConstraintLayout errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.imgErrorClose;
      AppCompatImageView imgErrorClose = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorClose == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvRpMode;
      RecyclerView rvRpMode = ViewBindings.findChildViewById(rootView, id);
      if (rvRpMode == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as rootView and as constraintLayout, and the
      // argument order must follow the constructor's parameters.
      return new FragmentRpModeBinding((ConstraintLayout) rootView, constraintLayout,
          constraintView, errorMessageView, imgErrorClose, ivBack, rvRpMode, tvErrorMessage,
          tvSubTitle, tvTitle);
    }
    // Converts the integer ID to its "package:type/entry" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
