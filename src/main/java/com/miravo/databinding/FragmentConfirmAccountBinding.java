/*
 * Binds the account-confirmation screen's back image and three text views beneath a ScrollView
 * root. inflate creates the layout and hands its root to bind. bind looks up the four children by
 * id in order and returns a fully populated binding, or throws a NullPointerException naming the
 * first missing id.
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

/**
 * All fields are final and set once in the constructor. To bind a different view tree, call bind
 * again to get a new instance.
 */
public final class FragmentConfirmAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView imgConfirmBack;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccount;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountGetEmail;

  @NonNull
  public final AppCompatTextView txtConfirmYourAccountMessage;

  private FragmentConfirmAccountBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView imgConfirmBack, @NonNull AppCompatTextView txtConfirmYourAccount,
      @NonNull AppCompatTextView txtConfirmYourAccountGetEmail,
      @NonNull AppCompatTextView txtConfirmYourAccountMessage) {
    this.rootView = rootView;
    this.imgConfirmBack = imgConfirmBack;
    this.txtConfirmYourAccount = txtConfirmYourAccount;
    this.txtConfirmYourAccountGetEmail = txtConfirmYourAccountGetEmail;
    this.txtConfirmYourAccountMessage = txtConfirmYourAccountMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, returning a root the caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false in the inflater call, so the returned view is the layout's ScrollView,
    // never the parent.
    View root = inflater.inflate(R.layout.fragment_confirm_account, parent, false);
    // parent is used unchecked here, so attaching with a null parent fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The first null lookup ends the search. For example, a missing txtConfirmYourAccountGetEmail
    // is reported even if the message view is also absent.
    missingId: {
      id = R.id.imgConfirmBack;
      AppCompatImageView imgConfirmBack = ViewBindings.findChildViewById(rootView, id);
      if (imgConfirmBack == null) {
        break missingId;
      }

      id = R.id.txtConfirmYourAccount;
      AppCompatTextView txtConfirmYourAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmYourAccount == null) {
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

      // The root must be a ScrollView. The cast runs after all lookups, so a wrong root type
      // throws ClassCastException only once every child was found.
      return new FragmentConfirmAccountBinding((ScrollView) rootView, imgConfirmBack,
          txtConfirmYourAccount, txtConfirmYourAccountGetEmail, txtConfirmYourAccountMessage);
    }
    // The numeric id is turned into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
