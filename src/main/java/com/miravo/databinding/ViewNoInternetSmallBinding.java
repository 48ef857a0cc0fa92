/*
 * Binds the view_no_internet_small layout with the same fields, types and lookup order as
 * ViewNoInternetBinding: a ConstraintLayout root holding a MaterialButton, an image view and two
 * text views. inflate creates the layout and passes the root to bind, which finds each child by id
 * before calling the private constructor. constraintNoInternet is the root view itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewNoInternetSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  /**
   * Same object as getRoot; bind assigns it by casting the root rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout constraintNoInternet;

  @NonNull
  public final AppCompatImageView imgNoInternet;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewNoInternetSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull ConstraintLayout constraintNoInternet,
      @NonNull AppCompatImageView imgNoInternet, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.constraintNoInternet = constraintNoInternet;
    this.imgNoInternet = imgNoInternet;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoInternetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoInternetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_internet_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoInternetSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The root is used as-is, so this step cannot fail on a missing view, only with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout constraintNoInternet = (ConstraintLayout) rootView;

      id = R.id.imgNoInternet;
      AppCompatImageView imgNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (imgNoInternet == null) {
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

      return new ViewNoInternetSmallBinding((ConstraintLayout) rootView, btnRetry,
          constraintNoInternet, imgNoInternet, txtSubTitle, txtTitle);
    }
    // If only txtTitle is missing, the three earlier steps succeed and the exception names the
    // resource of txtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
