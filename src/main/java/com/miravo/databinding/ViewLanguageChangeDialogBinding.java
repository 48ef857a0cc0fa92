/*
 * Binds the view_language_change_dialog layout, a ConstraintLayout root holding two
 * ConstraintLayout children, two image views and two text views. inflate creates the layout and
 * passes it to bind. bind finds every child by id, stops at the first missing one, and only when
 * all are present builds the instance through the private constructor. The field container is the
 * root view itself, so container and getRoot return the same object.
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

public final class ViewLanguageChangeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAppLanguag;

  @NonNull
  public final ConstraintLayout constraintDeviceLanguage;

  /**
   * Filled by casting the root in bind, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imgAppLogo;

  @NonNull
  public final AppCompatImageView imgDeviceLanguage;

  @NonNull
  public final AppCompatTextView txtAppLanguageName;

  @NonNull
  public final AppCompatTextView txtDeviceLanguage;

  /**
   * Private; bind is the only caller and passes each view non-null.
   */
  private ViewLanguageChangeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAppLanguag,
      @NonNull ConstraintLayout constraintDeviceLanguage, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView imgAppLogo, @NonNull AppCompatImageView imgDeviceLanguage,
      @NonNull AppCompatTextView txtAppLanguageName,
      @NonNull AppCompatTextView txtDeviceLanguage) {
    this.rootView = rootView;
    this.constraintAppLanguag = constraintAppLanguag;
    this.constraintDeviceLanguage = constraintDeviceLanguage;
    this.container = container;
    this.imgAppLogo = imgAppLogo;
    this.imgDeviceLanguage = imgDeviceLanguage;
    this.txtAppLanguageName = txtAppLanguageName;
    this.txtDeviceLanguage = txtDeviceLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLanguageChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLanguageChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_language_change_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLanguageChangeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraintAppLanguag;
      ConstraintLayout constraintAppLanguag = ViewBindings.findChildViewById(rootView, id);
      if (constraintAppLanguag == null) {
        break missingId;
      }

      id = R.id.constraintDeviceLanguage;
      ConstraintLayout constraintDeviceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (constraintDeviceLanguage == null) {
        break missingId;
      }

      // container takes the root by cast instead of a lookup, so it can never be missing, but it
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.imgAppLogo;
      AppCompatImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.imgDeviceLanguage;
      AppCompatImageView imgDeviceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceLanguage == null) {
        break missingId;
      }

      id = R.id.txtAppLanguageName;
      AppCompatTextView txtAppLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLanguageName == null) {
        break missingId;
      }

      id = R.id.txtDeviceLanguage;
      AppCompatTextView txtDeviceLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceLanguage == null) {
        break missingId;
      }

      return new ViewLanguageChangeDialogBinding((ConstraintLayout) rootView,
          constraintAppLanguag, constraintDeviceLanguage, container, imgAppLogo, imgDeviceLanguage,
          txtAppLanguageName, txtDeviceLanguage);
    }
    // Builds the message from the full resource name, so a missing imgAppLogo gives text ending in
    // id/imgAppLogo, and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
