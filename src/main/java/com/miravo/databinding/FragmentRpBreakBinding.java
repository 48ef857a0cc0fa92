/*
 * Binds the fragment_rp_break layout, giving typed access to a checkbox, a spinner, three text
 * views and two images found by ID under the root. inflate builds the tree and passes its root to
 * bind. bind checks each view in order and stops at the first missing one with a
 * NullPointerException naming its ID. The constraintView field is not a separate child but the
 * root itself, so it and getRoot return one object.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentRpBreakBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatSpinner spSeconds;

  @NonNull
  public final AppCompatTextView tvBreakPeriod;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind is the only caller and every field is non-null by the time an instance
   * exists.
   */
  private FragmentRpBreakBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull ConstraintLayout constraintView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatSpinner spSeconds, @NonNull AppCompatTextView tvBreakPeriod,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.constraintView = constraintView;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.spSeconds = spSeconds;
    this.tvBreakPeriod = tvBreakPeriod;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as the public constraintView field.
    return rootView;
  }

  @NonNull
  public static FragmentRpBreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRpBreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. With attachToParent true, the root is added to parent
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rp_break, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRpBreakBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the failing ID in it. The first
      // missing view in this order is the one reported.
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Cast instead of looked up, because findChildViewById only searches below the root. It
      // needs no null check, but it throws ClassCastException if the root is another view type.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.spSeconds;
      AppCompatSpinner spSeconds = ViewBindings.findChildViewById(rootView, id);
      if (spSeconds == null) {
        break missingId;
      }

      id = R.id.tvBreakPeriod;
      AppCompatTextView tvBreakPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakPeriod == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and as constraintView, so those two constructor
      // arguments are the same view.
      return new FragmentRpBreakBinding((ConstraintLayout) rootView, checkbox, constraintView,
          imageView, ivBack, spSeconds, tvBreakPeriod, tvSubTitle, tvTitle);
    }
    // getResourceName gives the "package:type/entry" form; for example, the name ends in
    // "id/spSeconds" when the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
