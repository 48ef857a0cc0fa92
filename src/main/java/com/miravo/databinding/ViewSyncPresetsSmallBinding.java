/*
 * Wraps the view_sync_presets_small layout, rooted at a ConstraintLayout, with typed fields for a
 * MaterialButton, an icon and title and subtitle text views. inflate builds the tree and bind
 * looks up each ID under the root, returning a binding when all are found and throwing a
 * NullPointerException naming the first absent ID otherwise. constraintNoInternet is not a
 * separate child: it is the root itself, the same object getRoot returns.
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

public final class ViewSyncPresetsSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSyncDevice;

  /**
   * Aliases rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout constraintNoInternet;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewSyncPresetsSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSyncDevice, @NonNull ConstraintLayout constraintNoInternet,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnSyncDevice = btnSyncDevice;
    this.constraintNoInternet = constraintNoInternet;
    this.ivIcon = ivIcon;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSyncPresetsSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view detached and skips the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSyncPresetsSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout root, not parent; attaching is
    // handled just below.
    View root = inflater.inflate(R.layout.view_sync_presets_small, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSyncPresetsSmallBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first missing
    // view.
    missingId: {
      id = R.id.btnSyncDevice;
      MaterialButton btnSyncDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncDevice == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast instead; this runs
      // after btnSyncDevice is found and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout constraintNoInternet = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewSyncPresetsSmallBinding((ConstraintLayout) rootView, btnSyncDevice,
          constraintNoInternet, ivIcon, txtSubTitle, txtTitle);
    }
    // For example, a missing ivIcon leaves id at R.id.ivIcon, and the message ends with a name of
    // the form package:id/ivIcon; txtSubTitle and txtTitle are then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
