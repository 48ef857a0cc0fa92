/*
 * Binds the sign-in layout's views into typed, final fields. These are the login and social
 * buttons, the email and password fields, two check boxes, two ConstraintLayout Group helpers,
 * several text views, an image, an inner ConstraintLayout and a plain view. inflate creates the
 * layout from R.layout.fragment_signin and passes its root to bind. bind finds each of the
 * eighteen children by ID in a fixed order and builds the binding only when all of them are
 * present. No field here is a nested binding; each holds a view directly.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentSigninBinding implements ViewBinding {
  /**
   * The ScrollView root passed to bind; rootConstraint below is a separate child found inside it,
   * not this root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAppleSignUp;

  @NonNull
  public final MaterialButton btnGoogleSignUp;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLoginFaceId;

  @NonNull
  public final AppCompatCheckBox chkAgree;

  @NonNull
  public final AppCompatCheckBox chkEnableBiometrics;

  @NonNull
  public final CustomTextInputEditText etxEmail;

  @NonNull
  public final CustomTextInputEditText etxPassword;

  /**
   * ConstraintLayout Group helpers, which apply visibility and elevation to the views they
   * reference. They are found and stored like ordinary children.
   */
  @NonNull
  public final Group groupBtnBiometricsId;

  @NonNull
  public final Group groupEnableBiometricsId;

  @NonNull
  public final AppCompatImageView imgLoginBack;

  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatTextView signInForgotPassword;

  @NonNull
  public final AppCompatTextView tvEnableBiometrics;

  @NonNull
  public final AppCompatTextView txtOR;

  @NonNull
  public final AppCompatTextView txtPrivacyChina;

  @NonNull
  public final AppCompatTextView txtSignUpWelcomeMessage;

  /**
   * Typed only as View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private and called only from bind after all eighteen lookups succeed, so no field is ever
   * null.
   */
  private FragmentSigninBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnAppleSignUp,
      @NonNull MaterialButton btnGoogleSignUp, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnLoginFaceId, @NonNull AppCompatCheckBox chkAgree,
      @NonNull AppCompatCheckBox chkEnableBiometrics, @NonNull CustomTextInputEditText etxEmail,
      @NonNull CustomTextInputEditText etxPassword, @NonNull Group groupBtnBiometricsId,
      @NonNull Group groupEnableBiometricsId, @NonNull AppCompatImageView imgLoginBack,
      @NonNull ConstraintLayout rootConstraint, @NonNull AppCompatTextView signInForgotPassword,
      @NonNull AppCompatTextView tvEnableBiometrics, @NonNull AppCompatTextView txtOR,
      @NonNull AppCompatTextView txtPrivacyChina,
      @NonNull AppCompatTextView txtSignUpWelcomeMessage, @NonNull View view) {
    this.rootView = rootView;
    this.btnAppleSignUp = btnAppleSignUp;
    this.btnGoogleSignUp = btnGoogleSignUp;
    this.btnLogin = btnLogin;
    this.btnLoginFaceId = btnLoginFaceId;
    this.chkAgree = chkAgree;
    this.chkEnableBiometrics = chkEnableBiometrics;
    this.etxEmail = etxEmail;
    this.etxPassword = etxPassword;
    this.groupBtnBiometricsId = groupBtnBiometricsId;
    this.groupEnableBiometricsId = groupEnableBiometricsId;
    this.imgLoginBack = imgLoginBack;
    this.rootConstraint = rootConstraint;
    this.signInForgotPassword = signInForgotPassword;
    this.tvEnableBiometrics = tvEnableBiometrics;
    this.txtOR = txtOR;
    this.txtPrivacyChina = txtPrivacyChina;
    this.txtSignUpWelcomeMessage = txtSignUpWelcomeMessage;
    this.view = view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so no container shapes the root's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only lets the inflater build matching layout
    // params, and any attaching happens below.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    // A true attachToParent needs a non-null parent, or addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and its ID is reported.
    int id;
    // Each step stores the ID before searching, so on a break id names the first absent view in
    // declaration order. For example, with btnLogin and txtOR both missing, only btnLogin is
    // reported.
    missingId: {
      id = R.id.btnAppleSignUp;
      MaterialButton btnAppleSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnAppleSignUp == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignUp;
      MaterialButton btnGoogleSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignUp == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginFaceId;
      MaterialButton btnLoginFaceId = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginFaceId == null) {
        break missingId;
      }

      id = R.id.chkAgree;
      AppCompatCheckBox chkAgree = ViewBindings.findChildViewById(rootView, id);
      if (chkAgree == null) {
        break missingId;
      }

      id = R.id.chkEnableBiometrics;
      AppCompatCheckBox chkEnableBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (chkEnableBiometrics == null) {
        break missingId;
      }

      id = R.id.etxEmail;
      CustomTextInputEditText etxEmail = ViewBindings.findChildViewById(rootView, id);
      if (etxEmail == null) {
        break missingId;
      }

      id = R.id.etxPassword;
      CustomTextInputEditText etxPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxPassword == null) {
        break missingId;
      }

      id = R.id.groupBtnBiometricsId;
      Group groupBtnBiometricsId = ViewBindings.findChildViewById(rootView, id);
      if (groupBtnBiometricsId == null) {
        break missingId;
      }

      id = R.id.groupEnableBiometricsId;
      Group groupEnableBiometricsId = ViewBindings.findChildViewById(rootView, id);
      if (groupEnableBiometricsId == null) {
        break missingId;
      }

      id = R.id.imgLoginBack;
      AppCompatImageView imgLoginBack = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginBack == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so this layout must sit inside the ScrollView to be found.
      id = R.id.rootConstraint;
      ConstraintLayout rootConstraint = ViewBindings.findChildViewById(rootView, id);
      if (rootConstraint == null) {
        break missingId;
      }

      id = R.id.signInForgotPassword;
      AppCompatTextView signInForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (signInForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvEnableBiometrics;
      AppCompatTextView tvEnableBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableBiometrics == null) {
        break missingId;
      }

      id = R.id.txtOR;
      AppCompatTextView txtOR = ViewBindings.findChildViewById(rootView, id);
      if (txtOR == null) {
        break missingId;
      }

      id = R.id.txtPrivacyChina;
      AppCompatTextView txtPrivacyChina = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacyChina == null) {
        break missingId;
      }

      id = R.id.txtSignUpWelcomeMessage;
      AppCompatTextView txtSignUpWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSignUpWelcomeMessage == null) {
        break missingId;
      }

      // Any view type with this ID passes, since it is stored as a plain View.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type fails with ClassCastException
      // only after every child was found.
      return new FragmentSigninBinding((ScrollView) rootView, btnAppleSignUp, btnGoogleSignUp,
          btnLogin, btnLoginFaceId, chkAgree, chkEnableBiometrics, etxEmail, etxPassword,
          groupBtnBiometricsId, groupEnableBiometricsId, imgLoginBack, rootConstraint,
          signInForgotPassword, tvEnableBiometrics, txtOR, txtPrivacyChina, txtSignUpWelcomeMessage,
          view);
    }
    // Reached only through a break; getResourceName turns the stored integer ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
