/*
 * Collects the intro screen's continue button, back and skip controls, indicator row and animation
 * frame from beneath a ConstraintLayout root into non-null fields. The inflate overloads create
 * the layout and hand its root to bind. bind looks up each child by id in a fixed order and either
 * returns a fully populated binding or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAppIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final AppCompatImageView imgBackBtn;

  @NonNull
  public final LinearLayout lytIndicator;

  @NonNull
  public final AppCompatTextView txtSkipBtn;

  @NonNull
  public final FrameLayout viewAnimator;

  private FragmentAppIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull AppCompatImageView imgBackBtn,
      @NonNull LinearLayout lytIndicator, @NonNull AppCompatTextView txtSkipBtn,
      @NonNull FrameLayout viewAnimator) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgBackBtn = imgBackBtn;
    this.lytIndicator = lytIndicator;
    this.txtSkipBtn = txtSkipBtn;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller gets a detached root to place later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters.
    // Attaching happens separately below, which keeps the returned root the inflated layout rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_app_intro, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and only the first missing view is reported; views after it
    // are not checked.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgBackBtn;
      AppCompatImageView imgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBackBtn == null) {
        break missingId;
      }

      id = R.id.lytIndicator;
      LinearLayout lytIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicator == null) {
        break missingId;
      }

      id = R.id.txtSkipBtn;
      AppCompatTextView txtSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtSkipBtn == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      FrameLayout viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentAppIntroBinding((ConstraintLayout) rootView, btnContinue, imgBackBtn,
          lytIndicator, txtSkipBtn, viewAnimator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
