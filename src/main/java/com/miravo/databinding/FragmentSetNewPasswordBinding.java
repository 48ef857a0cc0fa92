/*
 * Binds the views of the set-new-password layout into typed, final fields so callers can reach
 * them without their own lookups. Callers either use inflate, which inflates the layout and passes
 * the new root to bind, or call bind on a view that is already inflated. bind looks up each
 * required child by ID in a fixed order and wraps the password-validate child in its own binding.
 * It calls the private constructor only after every lookup succeeds, so an instance exists only
 * when every field is non-null.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentSetNewPasswordBinding implements ViewBinding {
  /**
   * The root given to bind, exposed only through getRoot with its ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnResetPassword;

  @NonNull
  public final CustomTextInputEditText etConfirmPassword;

  @NonNull
  public final CustomTextInputEditText etNewPassword;

  @NonNull
  public final LinearLayout lytPasswordValidate;

  @NonNull
  public final AppCompatTextView txtResetYourPassword;

  @NonNull
  public final AppCompatTextView txtSubTitleMessage;

  /**
   * Holds the nested binding of the included validate view rather than the view itself, so that
   * view's children are reached through this object.
   */
  @NonNull
  public final ViewPasswordValidateBinding viewPasswordValidate;

  /**
   * Private, so bind is the only way to get an instance, and every field has passed its null check
   * before it gets here.
   */
  private FragmentSetNewPasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnResetPassword, @NonNull CustomTextInputEditText etConfirmPassword,
      @NonNull CustomTextInputEditText etNewPassword, @NonNull LinearLayout lytPasswordValidate,
      @NonNull AppCompatTextView txtResetYourPassword,
      @NonNull AppCompatTextView txtSubTitleMessage,
      @NonNull ViewPasswordValidateBinding viewPasswordValidate) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.lytPasswordValidate = lytPasswordValidate;
    this.txtResetYourPassword = txtResetYourPassword;
    this.txtSubTitleMessage = txtSubTitleMessage;
    this.viewPasswordValidate = viewPasswordValidate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only lets the inflater build matching layout
    // params. A true attachToParent adds the root by hand below, and that step needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_set_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetNewPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and its ID is reported.
    int id;
    // id is set before each lookup, so after a break it names the missing view. The checks run in
    // declaration order, so if etNewPassword and txtSubTitleMessage were both absent,
    // etNewPassword would be the one reported.
    missingId: {
      id = R.id.btnResetPassword;
      MaterialButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      CustomTextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      CustomTextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.lytPasswordValidate;
      LinearLayout lytPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (lytPasswordValidate == null) {
        break missingId;
      }

      id = R.id.txtResetYourPassword;
      AppCompatTextView txtResetYourPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtResetYourPassword == null) {
        break missingId;
      }

      id = R.id.txtSubTitleMessage;
      AppCompatTextView txtSubTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitleMessage == null) {
        break missingId;
      }

      id = R.id.viewPasswordValidate;
      // Typed as a plain View because only its binding is stored.
      View viewPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordValidate == null) {
        break missingId;
      }
      ViewPasswordValidateBinding binding_viewPasswordValidate = ViewPasswordValidateBinding.bind(viewPasswordValidate);

      // The cast throws ClassCastException if rootView is not a ScrollView.
      return new FragmentSetNewPasswordBinding((ScrollView) rootView, btnResetPassword,
          etConfirmPassword, etNewPassword, lytPasswordValidate, txtResetYourPassword,
          txtSubTitleMessage, binding_viewPasswordValidate);
    }
    // getResourceName turns the integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
