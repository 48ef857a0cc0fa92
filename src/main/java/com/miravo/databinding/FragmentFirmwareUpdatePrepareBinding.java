/*
 * Holds typed references to the views of the fragment_firmware_update_prepare layout, rooted at a
 * ConstraintLayout. The inflate overloads create the tree and hand its root to bind. bind checks
 * six child ids in turn and builds the holder only when each one resolves. The root is reachable
 * both through getRoot and through the public containerView field, because both are set from the
 * same view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentFirmwareUpdatePrepareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStartUpdate;

  /**
   * This is the same object as rootView, not a separate child, because bind assigns it by casting
   * the root.
   */
  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Bound under the plain View type, so a widget of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private FragmentFirmwareUpdatePrepareBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStartUpdate, @NonNull ConstraintLayout containerView,
      @NonNull AppCompatImageView ivInfo, @NonNull LinearLayout lyStickyView,
      @NonNull TextView tvBody, @NonNull AppCompatTextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.btnStartUpdate = btnStartUpdate;
    this.containerView = containerView;
    this.ivInfo = ivInfo;
    this.lyStickyView = lyStickyView;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdatePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters only. With attachToParent true it must be non-null, because
   * the root is added by addView after inflation.
   */
  @NonNull
  public static FragmentFirmwareUpdatePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_update_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdatePrepareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If btnStartUpdate is missing, the block breaks before the cast below, so that case throws
    // the missing-view error even when the root type is wrong.
    missingId: {
      id = R.id.btnStartUpdate;
      MaterialButton btnStartUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnStartUpdate == null) {
        break missingId;
      }

      // containerView is the root itself, taken by cast instead of by lookup, because
      // findChildViewById searches only the root's descendants. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentFirmwareUpdatePrepareBinding((ConstraintLayout) rootView, btnStartUpdate,
          containerView, ivInfo, lyStickyView, tvBody, tvTitle, view);
    }
    // id holds the last id tried. For a layout lacking only tvBody, the earlier lookups pass and
    // the message names tvBody.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
