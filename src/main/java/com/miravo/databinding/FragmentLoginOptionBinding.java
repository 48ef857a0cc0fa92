/*
 * Binds the fragment_login_option layout to typed fields for the biometric checkbox, its subtitle,
 * the back icon and a warning container with its action button. The inflate overloads create the
 * tree from the layout and then call bind, which may also be given a root inflated elsewhere. bind
 * finds five children by id in field order and passes them with the root to the private
 * constructor. A missing child throws an exception naming its id, so each looked-up field of a
 * returned instance is non-null.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views in fragment_login_option: the login option screen with the
 * biometric sign-in switch.
 */
public final class FragmentLoginOptionBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; unlike several other bindings it is not also exposed
   * as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWarningAction;

  @NonNull
  public final AppCompatCheckBox chkEnableBiometrics;

  @NonNull
  public final ConstraintLayout containerWarningMsg;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvBiometricsLoginSubTitle;

  private FragmentLoginOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWarningAction, @NonNull AppCompatCheckBox chkEnableBiometrics,
      @NonNull ConstraintLayout containerWarningMsg, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvBiometricsLoginSubTitle) {
    this.rootView = rootView;
    this.btnWarningAction = btnWarningAction;
    this.chkEnableBiometrics = chkEnableBiometrics;
    this.containerWarningMsg = containerWarningMsg;
    this.ivBack = ivBack;
    this.tvBiometricsLoginSubTitle = tvBiometricsLoginSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back unattached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; attachToParent true attaches through addView and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOptionBinding bind(@NonNull View rootView) {
    int id;
    // The block ends at the first null lookup; id then holds the id of that lookup for the message
    // below.
    missingId: {
      id = R.id.btnWarningAction;
      MaterialButton btnWarningAction = ViewBindings.findChildViewById(rootView, id);
      if (btnWarningAction == null) {
        break missingId;
      }

      // Typed as AppCompatCheckBox, so the view with this id must be that class or a subclass, or
      // the assignment from the lookup throws ClassCastException.
      id = R.id.chkEnableBiometrics;
      AppCompatCheckBox chkEnableBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (chkEnableBiometrics == null) {
        break missingId;
      }

      id = R.id.containerWarningMsg;
      ConstraintLayout containerWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerWarningMsg == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvBiometricsLoginSubTitle;
      AppCompatTextView tvBiometricsLoginSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBiometricsLoginSubTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException even when every child is present.
      return new FragmentLoginOptionBinding((ConstraintLayout) rootView, btnWarningAction,
          chkEnableBiometrics, containerWarningMsg, ivBack, tvBiometricsLoginSubTitle);
    }
    // Example: if btnWarningAction and chkEnableBiometrics are found but containerWarningMsg is
    // not, id holds R.id.containerWarningMsg and the message ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
