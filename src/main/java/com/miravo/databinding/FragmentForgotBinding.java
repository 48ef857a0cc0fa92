/*
 * Holds typed references to the views of the fragment_forgot layout, rooted at a ConstraintLayout.
 * bind looks up five child views by id, with the email field typed as CustomTextInputEditText, and
 * builds the holder only once all are found. The inflate overloads inflate the layout and delegate
 * to bind. A holder never changes its references, so a different tree needs a new bind.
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
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentForgotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnForgotPasswordSendEmail;

  /**
   * The view with this id must be a CustomTextInputEditText or a subclass. A view of another class
   * makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CustomTextInputEditText etxForgotPasswordEmail;

  @NonNull
  public final AppCompatImageView imgForgotBack;

  @NonNull
  public final AppCompatTextView txtForgotPassword;

  @NonNull
  public final AppCompatTextView txtForgotPasswordMessage;

  /**
   * Private, which leaves bind as the only path that creates a holder.
   */
  private FragmentForgotBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnForgotPasswordSendEmail,
      @NonNull CustomTextInputEditText etxForgotPasswordEmail,
      @NonNull AppCompatImageView imgForgotBack, @NonNull AppCompatTextView txtForgotPassword,
      @NonNull AppCompatTextView txtForgotPasswordMessage) {
    this.rootView = rootView;
    this.btnForgotPasswordSendEmail = btnForgotPasswordSendEmail;
    this.etxForgotPasswordEmail = etxForgotPasswordEmail;
    this.imgForgotBack = imgForgotBack;
    this.txtForgotPassword = txtForgotPassword;
    this.txtForgotPasswordMessage = txtForgotPasswordMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The single-argument overload passes null and false, so the root is inflated without a parent
   * to size its layout parameters.
   */
  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the field order: the send button, the email field, the back image, then the
    // two labels. The first null stops the search, so later views are not checked.
    missingId: {
      id = R.id.btnForgotPasswordSendEmail;
      MaterialButton btnForgotPasswordSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPasswordSendEmail == null) {
        break missingId;
      }

      id = R.id.etxForgotPasswordEmail;
      CustomTextInputEditText etxForgotPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (etxForgotPasswordEmail == null) {
        break missingId;
      }

      id = R.id.imgForgotBack;
      AppCompatImageView imgForgotBack = ViewBindings.findChildViewById(rootView, id);
      if (imgForgotBack == null) {
        break missingId;
      }

      id = R.id.txtForgotPassword;
      AppCompatTextView txtForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtForgotPassword == null) {
        break missingId;
      }

      id = R.id.txtForgotPasswordMessage;
      AppCompatTextView txtForgotPasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtForgotPasswordMessage == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null, which upholds the @NonNull contract on
      // every field.
      return new FragmentForgotBinding((ConstraintLayout) rootView, btnForgotPasswordSendEmail,
          etxForgotPasswordEmail, imgForgotBack, txtForgotPassword, txtForgotPasswordMessage);
    }
    // Builds the message from the id left by the break. For example, a layout lacking only
    // imgForgotBack yields a name ending in id/imgForgotBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
