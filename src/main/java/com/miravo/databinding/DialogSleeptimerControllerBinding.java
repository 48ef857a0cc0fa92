/*
 * Holds typed references to the sleep timer dialog's views: a button, two images, two text views,
 * a list, a divider and an inner ConstraintLayout. inflate creates the layout and hands the root
 * to bind. bind checks the eight ids one after another and stops at the first that finds no view.
 * On success the private constructor stores the root and all eight children in final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSleeptimerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final ConstraintLayout constraintSleepTimer;

  /**
   * Declared as plain View, so any kind of view carrying this id satisfies the binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivTimer;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final AppCompatTextView tvSleepTimer;

  @NonNull
  public final AppCompatTextView txtDescription;

  private DialogSleeptimerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDone, @NonNull ConstraintLayout constraintSleepTimer,
      @NonNull View divider, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivTimer, @NonNull RecyclerView rvOptions,
      @NonNull AppCompatTextView tvSleepTimer, @NonNull AppCompatTextView txtDescription) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.constraintSleepTimer = constraintSleepTimer;
    this.divider = divider;
    this.ivClose = ivClose;
    this.ivTimer = ivTimer;
    this.rvOptions = rvOptions;
    this.tvSleepTimer = tvSleepTimer;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSleeptimerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleeptimerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the inflater returns the new root itself rather than the
    // parent. That is what bind requires.
    View root = inflater.inflate(R.layout.dialog_sleeptimer_controller, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSleeptimerControllerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so on failure id identifies exactly the view
      // that was absent.
      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.constraintSleepTimer;
      // This inner ConstraintLayout is found as a child. The outer ConstraintLayout is the root
      // and never goes through findChildViewById, which only searches below the root.
      ConstraintLayout constraintSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (constraintSleepTimer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivTimer;
      AppCompatImageView ivTimer = ViewBindings.findChildViewById(rootView, id);
      if (ivTimer == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvSleepTimer;
      AppCompatTextView tvSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimer == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // The root cast is the only type check on the root, and it happens after all eight lookups
      // succeed.
      return new DialogSleeptimerControllerBinding((ConstraintLayout) rootView, btnDone,
          constraintSleepTimer, divider, ivClose, ivTimer, rvOptions, tvSleepTimer, txtDescription);
    }
    // For example, if divider and rvOptions are both missing, the loop stops at divider, the third
    // lookup. The message then carries divider's resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
