/*
 * Holds typed references to the views of the fragment_firmware_update_required layout, rooted at a
 * ConstraintLayout. Either inflate overload inflates that layout and passes the root to bind. bind
 * resolves six child views by id in field order and throws on the first one that is absent. Each
 * public field stays bound to the same view for the holder's whole life, and getRoot returns the
 * tree itself.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentFirmwareUpdateRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUpdateFirmware;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView ivUpdate;

  @NonNull
  public final AppCompatTextView lblUpdateRequired;

  @NonNull
  public final AppCompatTextView lblUpdateRequiredSubTitle;

  /**
   * This ScrollView sits below the root and is found by id like the other views; it is not the
   * root.
   */
  @NonNull
  public final ScrollView scrollView2;

  private FragmentFirmwareUpdateRequiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUpdateFirmware, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView ivUpdate, @NonNull AppCompatTextView lblUpdateRequired,
      @NonNull AppCompatTextView lblUpdateRequiredSubTitle, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.btnUpdateFirmware = btnUpdateFirmware;
    this.imgClose = imgClose;
    this.ivUpdate = ivUpdate;
    this.lblUpdateRequired = lblUpdateRequired;
    this.lblUpdateRequiredSubTitle = lblUpdateRequiredSubTitle;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it
   * directly.
   */
  @NonNull
  public static FragmentFirmwareUpdateRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_update_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup leaves the root attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdateRequiredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each of the six lookups sets id before searching, so a break always carries the id just
    // tried. For example, if only scrollView2 is missing, five lookups pass and the error names
    // scrollView2.
    missingId: {
      id = R.id.btnUpdateFirmware;
      MaterialButton btnUpdateFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateFirmware == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivUpdate;
      AppCompatImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.lblUpdateRequired;
      AppCompatTextView lblUpdateRequired = ViewBindings.findChildViewById(rootView, id);
      if (lblUpdateRequired == null) {
        break missingId;
      }

      id = R.id.lblUpdateRequiredSubTitle;
      AppCompatTextView lblUpdateRequiredSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblUpdateRequiredSubTitle == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The cast waits until all six views are found, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      return new FragmentFirmwareUpdateRequiredBinding((ConstraintLayout) rootView,
          btnUpdateFirmware, imgClose, ivUpdate, lblUpdateRequired, lblUpdateRequiredSubTitle,
          scrollView2);
    }
    // getResourceName throws Resources.NotFoundException if id has no name in rootView's
    // resources, and that exception would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
