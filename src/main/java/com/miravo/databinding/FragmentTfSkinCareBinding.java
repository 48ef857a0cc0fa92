/*
 * Binds the fragment_tf_skin_care layout, whose root is a LinearLayout, into final view fields.
 * Both inflate overloads end in bind, which looks up ten child ids in a fixed order and aliases
 * the root as rootLayout. bind then either returns a complete binding or throws, naming the first
 * absent id. No included layouts are bound here, so every field is a plain view.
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

public final class FragmentTfSkinCareBinding implements ViewBinding {
  /**
   * Because this is typed as LinearLayout, getRoot returns a LinearLayout rather than a View,
   * matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * It is held as a plain View because bind asks only for View, so a view of any class under this
   * id passes.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final ConstraintLayout hrIntroContainer;

  @NonNull
  public final AppCompatImageView imgBackBtn;

  @NonNull
  public final AppCompatImageView ivSkinCareBg;

  /**
   * It is the same object as getRoot(), assigned by casting the root, not by lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtSkipBtn;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The view is found as a FrameLayout, so a view under this id of another class fails the cast in
   * bind.
   */
  @NonNull
  public final FrameLayout viewAnimator;

  private FragmentTfSkinCareBinding(@NonNull LinearLayout rootView, @NonNull View aspectRatioRef,
      @NonNull MaterialButton btnStart, @NonNull ConstraintLayout hrIntroContainer,
      @NonNull AppCompatImageView imgBackBtn, @NonNull AppCompatImageView ivSkinCareBg,
      @NonNull LinearLayout rootLayout, @NonNull View topOverlay,
      @NonNull AppCompatTextView txtDescriptions, @NonNull AppCompatTextView txtSkipBtn,
      @NonNull AppCompatTextView txtTitle, @NonNull FrameLayout viewAnimator) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnStart = btnStart;
    this.hrIntroContainer = hrIntroContainer;
    this.imgBackBtn = imgBackBtn;
    this.ivSkinCareBg = ivSkinCareBg;
    this.rootLayout = rootLayout;
    this.topOverlay = topOverlay;
    this.txtDescriptions = txtDescriptions;
    this.txtSkipBtn = txtSkipBtn;
    this.txtTitle = txtTitle;
    this.viewAnimator = viewAnimator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTfSkinCareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and no container resolves the root's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTfSkinCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the LinearLayout root itself, which bind casts;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_tf_skin_care, parent, false);
    if (attachToParent) {
      // This requires a non-null parent when attachToParent is true. It runs before bind, so a
      // failing bind leaves the root attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTfSkinCareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.hrIntroContainer;
      // This nested ConstraintLayout is found by id among all descendants, so its depth in the
      // tree does not matter to the lookup.
      ConstraintLayout hrIntroContainer = ViewBindings.findChildViewById(rootView, id);
      if (hrIntroContainer == null) {
        break missingId;
      }

      id = R.id.imgBackBtn;
      AppCompatImageView imgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBackBtn == null) {
        break missingId;
      }

      id = R.id.ivSkinCareBg;
      AppCompatImageView ivSkinCareBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSkinCareBg == null) {
        break missingId;
      }

      // The root is aliased directly because findChildViewById skips it. The cast follows five
      // lookups, so if one of those views is missing, that NullPointerException is reported before
      // a ClassCastException could be.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtSkipBtn;
      AppCompatTextView txtSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (txtSkipBtn == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      FrameLayout viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object. The argument order must match the
      // constructor, since the four AppCompatTextView and two AppCompatImageView parameters would
      // still compile if swapped.
      return new FragmentTfSkinCareBinding((LinearLayout) rootView, aspectRatioRef, btnStart,
          hrIntroContainer, imgBackBtn, ivSkinCareBg, rootLayout, topOverlay, txtDescriptions,
          txtSkipBtn, txtTitle, viewAnimator);
    }
    // If txtSkipBtn is the first absent view, for example, id holds R.id.txtSkipBtn here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
