/*
 * Binds the fragment_onboarding_intro layout to typed fields for one button, three images and
 * three text views. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or call bind directly on a view tree they already have. bind looks up every
 * required child in a fixed order and builds the instance only when all seven are present;
 * otherwise it throws, naming the first id that was not found.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentOnboardingIntroBinding implements ViewBinding {
  /**
   * Layout root, kept private and exposed only through getRoot, which returns it as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgContainer;

  @NonNull
  public final AppCompatImageView imgShadow;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtSetup;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is why each
   * field can be marked NonNull.
   */
  private FragmentOnboardingIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStart, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgContainer, @NonNull AppCompatImageView imgShadow,
      @NonNull AppCompatTextView txtDescriptions, @NonNull AppCompatTextView txtSetup,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.imgBack = imgBack;
    this.imgContainer = imgContainer;
    this.imgShadow = imgShadow;
    this.txtDescriptions = txtDescriptions;
    this.txtSetup = txtSetup;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the root view itself comes back rather than the parent;
    // a given parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_onboarding_intro, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced only in this
    // branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgContainer;
      AppCompatImageView imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.imgShadow;
      AppCompatImageView imgShadow = ViewBindings.findChildViewById(rootView, id);
      if (imgShadow == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtSetup;
      AppCompatTextView txtSetup = ViewBindings.findChildViewById(rootView, id);
      if (txtSetup == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new FragmentOnboardingIntroBinding((ConstraintLayout) rootView, btnStart, imgBack,
          imgContainer, imgShadow, txtDescriptions, txtSetup, txtTitle);
    }
    // Example: if btnStart, imgBack and imgContainer are found but imgShadow is not, id is
    // R.id.imgShadow here and the message carries the full resource name ending in id/imgShadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
