/*
 * Wraps the reset-password layout, fragment_reset_password, whose root is a ScrollView, in an
 * object that holds typed references to eleven child views and a nested binding for an included
 * password-check section. Both inflate overloads pass the inflated root to bind, which looks up
 * each child by id in a fixed order and stops at the first absent id with a NullPointerException
 * that names it. The nested section is handled by finding its root view here and passing it to
 * ViewPasswordValidateBinding.bind, so that class checks the inner views, not this one.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.miravo.widget.otpview.OtpTextView;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind through the private constructor, so every field is non-null once
 * an object exists.
 */
public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnResetPassword;

  /**
   * The lookup result is assigned to the project's OtpTextView type, so a view of another class
   * under this id fails with ClassCastException instead of being treated as missing.
   */
  @NonNull
  public final OtpTextView confirmOtpView;

  @NonNull
  public final CustomTextInputEditText etxConfirmResetPassword;

  @NonNull
  public final CustomTextInputEditText etxResetPassword;

  @NonNull
  public final AppCompatImageView imgResetBack;

  @NonNull
  public final LinearLayout lytPasswordValidate;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountGetEmail;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountMessage;

  @NonNull
  public final AppCompatTextView txtConfirmationCodeError;

  @NonNull
  public final AppCompatTextView txtResetYourPassword;

  @NonNull
  public final AppCompatTextView txtSendAgain;

  /**
   * Holds a binding object, not a view, and bind builds it from the view found under
   * R.id.viewPasswordValidate.
   */
  @NonNull
  public final ViewPasswordValidateBinding viewPasswordValidate;

  private FragmentResetPasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnResetPassword, @NonNull OtpTextView confirmOtpView,
      @NonNull CustomTextInputEditText etxConfirmResetPassword,
      @NonNull CustomTextInputEditText etxResetPassword, @NonNull AppCompatImageView imgResetBack,
      @NonNull LinearLayout lytPasswordValidate,
      @NonNull AppCompatTextView txtConfirmYourAccountGetEmail,
      @NonNull AppCompatTextView txtConfirmYourAccountMessage,
      @NonNull AppCompatTextView txtConfirmationCodeError,
      @NonNull AppCompatTextView txtResetYourPassword, @NonNull AppCompatTextView txtSendAgain,
      @NonNull ViewPasswordValidateBinding viewPasswordValidate) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.confirmOtpView = confirmOtpView;
    this.etxConfirmResetPassword = etxConfirmResetPassword;
    this.etxResetPassword = etxResetPassword;
    this.imgResetBack = imgResetBack;
    this.lytPasswordValidate = lytPasswordValidate;
    this.txtConfirmYourAccountGetEmail = txtConfirmYourAccountGetEmail;
    this.txtConfirmYourAccountMessage = txtConfirmYourAccountMessage;
    this.txtConfirmationCodeError = txtConfirmationCodeError;
    this.txtResetYourPassword = txtResetYourPassword;
    this.txtSendAgain = txtSendAgain;
    this.viewPasswordValidate = viewPasswordValidate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left unattached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; addView below attaches it, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Every lookup writes its id before searching, so a break leaves id on exactly the missing
    // view, and the remaining views are not searched.
    missingId: {
      id = R.id.btnResetPassword;
      MaterialButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.confirmOtpView;
      OtpTextView confirmOtpView = ViewBindings.findChildViewById(rootView, id);
      if (confirmOtpView == null) {
        break missingId;
      }

      id = R.id.etxConfirmResetPassword;
      CustomTextInputEditText etxConfirmResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxConfirmResetPassword == null) {
        break missingId;
      }

      id = R.id.etxResetPassword;
      CustomTextInputEditText etxResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxResetPassword == null) {
        break missingId;
      }

      id = R.id.imgResetBack;
      AppCompatImageView imgResetBack = ViewBindings.findChildViewById(rootView, id);
      if (imgResetBack == null) {
        break missingId;
      }

      id = R.id.lytPasswordValidate;
      LinearLayout lytPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (lytPasswordValidate == null) {
        break missingId;
      }

      id = R.id.txtConfirmYourAccountGetEmail;
      AppCompatTextView txtConfirmYourAccountGetEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmYourAccountGetEmail == null) {
        break missingId;
      }

      id = R.id.txtConfirmYourAccountMessage;
      AppCompatTextView txtConfirmYourAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmYourAccountMessage == null) {
        break missingId;
      }

      id = R.id.txtConfirmationCodeError;
      AppCompatTextView txtConfirmationCodeError = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmationCodeError == null) {
        break missingId;
      }

      id = R.id.txtResetYourPassword;
      AppCompatTextView txtResetYourPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtResetYourPassword == null) {
        break missingId;
      }

      id = R.id.txtSendAgain;
      AppCompatTextView txtSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (txtSendAgain == null) {
        break missingId;
      }

      // The include's root is found as a plain View and bound separately, and if it is absent it
      // is reported through the same missingId path as the other views.
      id = R.id.viewPasswordValidate;
      View viewPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordValidate == null) {
        break missingId;
      }
      // Runs only after all twelve lookups succeed, and anything thrown inside
      // ViewPasswordValidateBinding.bind is not caught here and does not go through the message
      // below.
      ViewPasswordValidateBinding binding_viewPasswordValidate = ViewPasswordValidateBinding.bind(viewPasswordValidate);

      // The cast expects a ScrollView root, so a root of another type throws ClassCastException
      // here, after every lookup has succeeded.
      return new FragmentResetPasswordBinding((ScrollView) rootView, btnResetPassword,
          confirmOtpView, etxConfirmResetPassword, etxResetPassword, imgResetBack,
          lytPasswordValidate, txtConfirmYourAccountGetEmail, txtConfirmYourAccountMessage,
          txtConfirmationCodeError, txtResetYourPassword, txtSendAgain,
          binding_viewPasswordValidate);
    }
    // For example, if only txtSendAgain is absent, id is still R.id.txtSendAgain and the message
    // ends with its full name, shaped "package:id/txtSendAgain".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
