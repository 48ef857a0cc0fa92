/*
 * Binds the item_i_preset_type layout, two labels in a ConstraintLayout root, to a typed holder.
 * Bind casts the root, then finds lblSubText and lblTitle below it. The container field is that
 * same root, so it and getRoot return one view. A missing label ends bind with a
 * NullPointerException naming it.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemIPresetTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the cast root here as well as to rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  private ItemIPresetTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView lblSubText,
      @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.container = container;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIPresetTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIPresetTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_i_preset_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIPresetTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Cast first, because findChildViewById skips the root itself. A root of another type throws
      // ClassCastException before any label lookup.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.lblSubText;
      TextView lblSubText = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      return new ItemIPresetTypeBinding((ConstraintLayout) rootView, rootView1, lblSubText,
          lblTitle);
    }
    // id still holds the lookup that failed, lblSubText or lblTitle, when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
