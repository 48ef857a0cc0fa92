/*
 * Binds the fragment_verify_otp layout, whose root is a ScrollView, to an object with one typed
 * field for each named descendant: a MaterialButton, an OtpTextView from
 * com.miravo.widget.otpview, an image view and five text views. inflate builds the tree and passes
 * it to bind, which searches for the eight ids in field order. bind either returns a binding with
 * every field non-null or throws a NullPointerException naming the first id not found. The fields
 * are final, so a binding keeps the same views for its lifetime.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.otpview.OtpTextView;
import com.google.android.material.button.MaterialButton;

public final class FragmentVerifyOtpBinding implements ViewBinding {
  /**
   * getRoot() returns this ScrollView. A ScrollView holds a single direct child, so the eight
   * views found by bind sit deeper in its tree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmAccount;

  /**
   * The view with this id must be an OtpTextView or a subclass of it. Otherwise the assignment in
   * bind throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final OtpTextView confirmOtpView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountGetText;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountMessage;

  @NonNull
  public final AppCompatTextView txtConfirmationCodeError;

  @NonNull
  public final AppCompatTextView txtSendAgain;

  @NonNull
  public final AppCompatTextView txtTitle;

  private FragmentVerifyOtpBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnConfirmAccount, @NonNull OtpTextView confirmOtpView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatTextView txtConfirmYourAccountGetText,
      @NonNull AppCompatTextView txtConfirmYourAccountMessage,
      @NonNull AppCompatTextView txtConfirmationCodeError, @NonNull AppCompatTextView txtSendAgain,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnConfirmAccount = btnConfirmAccount;
    this.confirmOtpView = confirmOtpView;
    this.imgBack = imgBack;
    this.txtConfirmYourAccountGetText = txtConfirmYourAccountGetText;
    this.txtConfirmYourAccountMessage = txtConfirmYourAccountMessage;
    this.txtConfirmationCodeError = txtConfirmationCodeError;
    this.txtSendAgain = txtSendAgain;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the ScrollView root comes back, not parent. parent still
    // supplies its LayoutParams. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_verify_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any already inflated tree whose root is a ScrollView. The cast to ScrollView
   * happens only at the return, after all eight lookups have succeeded.
   */
  @NonNull
  public static FragmentVerifyOtpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnConfirmAccount;
      MaterialButton btnConfirmAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAccount == null) {
        break missingId;
      }

      id = R.id.confirmOtpView;
      OtpTextView confirmOtpView = ViewBindings.findChildViewById(rootView, id);
      if (confirmOtpView == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.txtConfirmYourAccountGetText;
      AppCompatTextView txtConfirmYourAccountGetText = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmYourAccountGetText == null) {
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

      id = R.id.txtSendAgain;
      AppCompatTextView txtSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (txtSendAgain == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Five AppCompatTextView parameters come in a row, so their order must follow the
      // constructor's parameter list exactly; swapping two would compile but bind each field to
      // the other's view.
      return new FragmentVerifyOtpBinding((ScrollView) rootView, btnConfirmAccount, confirmOtpView,
          imgBack, txtConfirmYourAccountGetText, txtConfirmYourAccountMessage,
          txtConfirmationCodeError, txtSendAgain, txtTitle);
    }
    // If both txtSendAgain and txtTitle are absent, the break happens at txtSendAgain, seventh in
    // order. Only its name appears in the message, for example "Missing required view with ID:
    // com.miravo:id/txtSendAgain".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
