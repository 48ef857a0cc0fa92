/*
 * Inflates or wraps the firmware update layout and resolves its done image, progress wheel and
 * progress text into final fields, so a caller gets every view at once or an exception naming the
 * first one that is absent. Both inflate overloads end in bind, the one place where lookups
 * happen, and getRoot returns the ConstraintLayout root for a fragment to hand back as its view.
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
import com.miravo.widget.ProgressWheel;

/**
 * Holds typed references to the views in fragment_new_firmware_update: the firmware updating
 * screen with its progress wheel.
 */
public final class FragmentNewFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final AppCompatTextView txtProgress;

  private FragmentNewFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDone, @NonNull ProgressWheel progressWheel,
      @NonNull AppCompatTextView txtProgress) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.progressWheel = progressWheel;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params without attaching; attaching is
    // left to addView so the returned root is the inflated layout itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_new_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that view's ID,
    // and the lookups run ivDone, progressWheel, txtProgress, so only the earliest missing one is
    // reported.
    missingId: {
      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      AppCompatTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentNewFirmwareUpdateBinding((ConstraintLayout) rootView, ivDone,
          progressWheel, txtProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
