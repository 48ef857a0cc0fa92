/*
 * Gives typed, final-field access to the views of the fragment_signup layout, so callers never
 * look ids up themselves. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up every required child by id in a fixed order and calls the private constructor only when
 * all were found. The first missing view ends the lookup and becomes a NullPointerException naming
 * that view's resource. The viewPasswordValidate child is wrapped in its own
 * ViewPasswordValidateBinding, so this binding holds one nested binding alongside plain views.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentSignupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is a LinearLayout because bind casts the root to
   * that type before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAppleSignUp;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGoogleSignUp;

  @NonNull
  public final AppCompatCheckBox chkAgree;

  @NonNull
  public final AppCompatCheckBox chkIsEmailSubscribe;

  @NonNull
  public final CustomTextInputEditText etxConfirmPassword;

  @NonNull
  public final CustomTextInputEditText etxEmail;

  @NonNull
  public final CustomTextInputEditText etxEmailConfirm;

  @NonNull
  public final CustomTextInputEditText etxName;

  @NonNull
  public final CustomTextInputEditText etxPassword;

  @NonNull
  public final Group groupPrivacyPolicyChina;

  @NonNull
  public final LinearLayout lytPasswordValidate;

  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView txtAlreadyAccount;

  @NonNull
  public final AppCompatTextView txtOR;

  @NonNull
  public final AppCompatTextView txtPrivacy;

  @NonNull
  public final AppCompatTextView txtPrivacyChina;

  @NonNull
  public final AppCompatTextView txtSignUpLoginIn;

  @NonNull
  public final AppCompatTextView txtSignUpWelcomeMessage;

  @NonNull
  public final View view;

  /**
   * Unlike the other fields this holds a binding, not a widget, so the views inside that child are
   * reached through it.
   */
  @NonNull
  public final ViewPasswordValidateBinding viewPasswordValidate;

  private FragmentSignupBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAppleSignUp,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGoogleSignUp,
      @NonNull AppCompatCheckBox chkAgree, @NonNull AppCompatCheckBox chkIsEmailSubscribe,
      @NonNull CustomTextInputEditText etxConfirmPassword, @NonNull CustomTextInputEditText etxEmail,
      @NonNull CustomTextInputEditText etxEmailConfirm, @NonNull CustomTextInputEditText etxName,
      @NonNull CustomTextInputEditText etxPassword, @NonNull Group groupPrivacyPolicyChina,
      @NonNull LinearLayout lytPasswordValidate, @NonNull ConstraintLayout scrollContainer,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView txtAlreadyAccount,
      @NonNull AppCompatTextView txtOR, @NonNull AppCompatTextView txtPrivacy,
      @NonNull AppCompatTextView txtPrivacyChina, @NonNull AppCompatTextView txtSignUpLoginIn,
      @NonNull AppCompatTextView txtSignUpWelcomeMessage, @NonNull View view,
      @NonNull ViewPasswordValidateBinding viewPasswordValidate) {
    this.rootView = rootView;
    this.btnAppleSignUp = btnAppleSignUp;
    this.btnContinue = btnContinue;
    this.btnGoogleSignUp = btnGoogleSignUp;
    this.chkAgree = chkAgree;
    this.chkIsEmailSubscribe = chkIsEmailSubscribe;
    this.etxConfirmPassword = etxConfirmPassword;
    this.etxEmail = etxEmail;
    this.etxEmailConfirm = etxEmailConfirm;
    this.etxName = etxName;
    this.etxPassword = etxPassword;
    this.groupPrivacyPolicyChina = groupPrivacyPolicyChina;
    this.lytPasswordValidate = lytPasswordValidate;
    this.scrollContainer = scrollContainer;
    this.scrollView = scrollView;
    this.txtAlreadyAccount = txtAlreadyAccount;
    this.txtOR = txtOR;
    this.txtPrivacy = txtPrivacy;
    this.txtPrivacyChina = txtPrivacyChina;
    this.txtSignUpLoginIn = txtSignUpLoginIn;
    this.txtSignUpWelcomeMessage = txtSignUpWelcomeMessage;
    this.view = view;
    this.viewPasswordValidate = viewPasswordValidate;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use it as one.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root gets no layout parameters from a parent and is not
   * added anywhere; the caller must place it.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while forcing attach to false lets the inflater build the root's layout
    // parameters from the parent's type without adding the root yet. Any attach happens in the
    // next step.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // The parent is dereferenced here, so passing true requires a non-null parent; addView appends
    // the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id still set in "id".
    int id;
    // Lookups run in field order, so the message names the earliest missing view. With both
    // etxEmail and txtOR absent, id still holds R.id.etxEmail at the break, and the later lookups
    // never run.
    missingId: {
      id = R.id.btnAppleSignUp;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // local's type, so a view of another class under this id throws ClassCastException here
      // instead of yielding null.
      MaterialButton btnAppleSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnAppleSignUp == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignUp;
      MaterialButton btnGoogleSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignUp == null) {
        break missingId;
      }

      id = R.id.chkAgree;
      AppCompatCheckBox chkAgree = ViewBindings.findChildViewById(rootView, id);
      if (chkAgree == null) {
        break missingId;
      }

      id = R.id.chkIsEmailSubscribe;
      AppCompatCheckBox chkIsEmailSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (chkIsEmailSubscribe == null) {
        break missingId;
      }

      id = R.id.etxConfirmPassword;
      CustomTextInputEditText etxConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etxEmail;
      CustomTextInputEditText etxEmail = ViewBindings.findChildViewById(rootView, id);
      if (etxEmail == null) {
        break missingId;
      }

      id = R.id.etxEmailConfirm;
      CustomTextInputEditText etxEmailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etxEmailConfirm == null) {
        break missingId;
      }

      id = R.id.etxName;
      CustomTextInputEditText etxName = ViewBindings.findChildViewById(rootView, id);
      if (etxName == null) {
        break missingId;
      }

      id = R.id.etxPassword;
      CustomTextInputEditText etxPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxPassword == null) {
        break missingId;
      }

      id = R.id.groupPrivacyPolicyChina;
      Group groupPrivacyPolicyChina = ViewBindings.findChildViewById(rootView, id);
      if (groupPrivacyPolicyChina == null) {
        break missingId;
      }

      id = R.id.lytPasswordValidate;
      LinearLayout lytPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (lytPasswordValidate == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtAlreadyAccount;
      AppCompatTextView txtAlreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAlreadyAccount == null) {
        break missingId;
      }

      id = R.id.txtOR;
      AppCompatTextView txtOR = ViewBindings.findChildViewById(rootView, id);
      if (txtOR == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      AppCompatTextView txtPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
        break missingId;
      }

      id = R.id.txtPrivacyChina;
      AppCompatTextView txtPrivacyChina = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacyChina == null) {
        break missingId;
      }

      id = R.id.txtSignUpLoginIn;
      AppCompatTextView txtSignUpLoginIn = ViewBindings.findChildViewById(rootView, id);
      if (txtSignUpLoginIn == null) {
        break missingId;
      }

      id = R.id.txtSignUpWelcomeMessage;
      AppCompatTextView txtSignUpWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSignUpWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewPasswordValidate;
      // Only its presence is checked here, so it is fetched as a plain View; what it must contain
      // is left to the nested bind on the next line.
      View viewPasswordValidate = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordValidate == null) {
        break missingId;
      }
      // Runs last, after all of this layout's own views were found. Any exception it throws passes
      // straight out of this method, without the missing-id message below.
      ViewPasswordValidateBinding binding_viewPasswordValidate = ViewPasswordValidateBinding.bind(viewPasswordValidate);

      // Reached only when all 22 lookups succeeded. The root is cast here, so a root that is not a
      // LinearLayout throws ClassCastException only after every lookup has passed.
      return new FragmentSignupBinding((LinearLayout) rootView, btnAppleSignUp, btnContinue,
          btnGoogleSignUp, chkAgree, chkIsEmailSubscribe, etxConfirmPassword, etxEmail,
          etxEmailConfirm, etxName, etxPassword, groupPrivacyPolicyChina, lytPasswordValidate,
          scrollContainer, scrollView, txtAlreadyAccount, txtOR, txtPrivacy, txtPrivacyChina,
          txtSignUpLoginIn, txtSignUpWelcomeMessage, view, binding_viewPasswordValidate);
    }
    // Turns the int id into its "package:type/name" form, for example "com.miravo:id/etxEmail", so
    // the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the method either returns a fully populated binding or
    // throws; no partly filled binding can escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
