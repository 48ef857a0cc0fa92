/*
 * Gives typed access to the view_password_validate layout: three image views and three text views,
 * paired by the names Char, Number and Upper, under a ConstraintLayout root. inflate creates the
 * tree and passes it to bind, which resolves all six children by id. bind returns a binding only
 * if every child is found; otherwise it throws with the name of the first one missing.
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

public final class ViewPasswordValidateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root here, so changes made through
   * constraintView and through getRoot() affect one view.
   */
  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final AppCompatImageView imgMinimumChar;

  @NonNull
  public final AppCompatImageView imgMinimumNumber;

  @NonNull
  public final AppCompatImageView imgMinimumUpper;

  @NonNull
  public final AppCompatTextView textMinimumChar;

  @NonNull
  public final AppCompatTextView textMinimumNumber;

  @NonNull
  public final AppCompatTextView textMinimumUpper;

  /**
   * Private, so every instance comes from bind with all six children already checked non-null.
   */
  private ViewPasswordValidateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintView, @NonNull AppCompatImageView imgMinimumChar,
      @NonNull AppCompatImageView imgMinimumNumber, @NonNull AppCompatImageView imgMinimumUpper,
      @NonNull AppCompatTextView textMinimumChar, @NonNull AppCompatTextView textMinimumNumber,
      @NonNull AppCompatTextView textMinimumUpper) {
    this.rootView = rootView;
    this.constraintView = constraintView;
    this.imgMinimumChar = imgMinimumChar;
    this.imgMinimumNumber = imgMinimumNumber;
    this.imgMinimumUpper = imgMinimumUpper;
    this.textMinimumChar = textMinimumChar;
    this.textMinimumNumber = textMinimumNumber;
    this.textMinimumUpper = textMinimumUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPasswordValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. When attachToParent is true the root is added to
    // parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_password_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordValidateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout therefore fails
      // with ClassCastException before the missing-id check can run.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      // The six lookups run images first, then texts, and id always holds the one just tried,
      // which is what the error path reports. If textMinimumNumber alone is absent, the first four
      // succeed and id equals R.id.textMinimumNumber at the break.
      id = R.id.imgMinimumChar;
      AppCompatImageView imgMinimumChar = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimumChar == null) {
        break missingId;
      }

      id = R.id.imgMinimumNumber;
      AppCompatImageView imgMinimumNumber = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimumNumber == null) {
        break missingId;
      }

      id = R.id.imgMinimumUpper;
      AppCompatImageView imgMinimumUpper = ViewBindings.findChildViewById(rootView, id);
      if (imgMinimumUpper == null) {
        break missingId;
      }

      id = R.id.textMinimumChar;
      AppCompatTextView textMinimumChar = ViewBindings.findChildViewById(rootView, id);
      if (textMinimumChar == null) {
        break missingId;
      }

      id = R.id.textMinimumNumber;
      AppCompatTextView textMinimumNumber = ViewBindings.findChildViewById(rootView, id);
      if (textMinimumNumber == null) {
        break missingId;
      }

      id = R.id.textMinimumUpper;
      AppCompatTextView textMinimumUpper = ViewBindings.findChildViewById(rootView, id);
      if (textMinimumUpper == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as constraintView, so the rootView and
      // constraintView fields end up identical.
      return new ViewPasswordValidateBinding((ConstraintLayout) rootView, constraintView,
          imgMinimumChar, imgMinimumNumber, imgMinimumUpper, textMinimumChar, textMinimumNumber,
          textMinimumUpper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
