/*
 * Binds the item_firmware_release_note layout, whose only looked-up child is the title text view,
 * to a typed holder. Inflation goes through bind, which casts the root and searches its
 * descendants for txtTitle. If that view is absent, the id is turned into its resource name and
 * thrown in a NullPointerException.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemFirmwareReleaseNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemFirmwareReleaseNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootViews, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.rootViews = rootViews;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmwareReleaseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmwareReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_firmware_release_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmwareReleaseNoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is cast rather than looked up because findChildViewById searches only below the
      // root. A root other than a ConstraintLayout throws ClassCastException here, before the
      // title lookup.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemFirmwareReleaseNoteBinding((ConstraintLayout) rootView, rootView1, txtTitle);
    }
    // Resolves the numeric id to a readable name, in package:id/txtTitle form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
