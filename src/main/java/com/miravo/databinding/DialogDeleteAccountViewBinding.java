/*
 * Wraps the dialog_delete_account_view layout in typed fields: a ConstraintLayout root, a
 * checkbox, an image view, two MaterialTextViews and two MaterialButtons. The inflate overloads
 * build the view tree and pass it to bind. bind resolves all six children by id before the
 * constructor runs, so a returned binding always has every field set. A layout missing any of them
 * raises a NullPointerException naming the first absent id instead. getRoot returns the
 * ConstraintLayout for the caller to place.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class DialogDeleteAccountViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatImageView ivRedWarning;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialButton txtCancel;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private DialogDeleteAccountViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDeleteAccount, @NonNull AppCompatCheckBox checkbox,
      @NonNull AppCompatImageView ivRedWarning, @NonNull MaterialTextView tvSubTitle,
      @NonNull MaterialTextView tvTitle, @NonNull MaterialButton txtCancel) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.checkbox = checkbox;
    this.ivRedWarning = ivRedWarning;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attaching is left to the check below. If
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_delete_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Every field here comes from a lookup, unlike bindings that reuse the root for one field. So
    // each absent view breaks out with its own id. The checks run btnDeleteAccount, checkbox,
    // ivRedWarning, tvSubTitle, tvTitle, txtCancel; when several are missing, the earliest in that
    // order is reported.
    missingId: {
      id = R.id.btnDeleteAccount;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.ivRedWarning;
      AppCompatImageView ivRedWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivRedWarning == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      MaterialButton txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root of another type then fails with a
      // ClassCastException, not the missing-view message.
      return new DialogDeleteAccountViewBinding((ConstraintLayout) rootView, btnDeleteAccount,
          checkbox, ivRedWarning, tvSubTitle, tvTitle, txtCancel);
    }
    // id holds the last value assigned before the break, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
