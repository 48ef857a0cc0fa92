/*
 * Inflates or wraps the item_statistics layout and keeps typed references to its two label
 * TextViews along with the root ConstraintLayout. bind checks both labels and throws on the first
 * absent one; the constructor is private, so every instance has passed those checks.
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

public final class ItemStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by casting rather than by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView lblFieldLabel;

  @NonNull
  public final TextView lblFieldValue;

  private ItemStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView lblFieldLabel,
      @NonNull TextView lblFieldValue) {
    this.rootView = rootView;
    this.container = container;
    this.lblFieldLabel = lblFieldLabel;
    this.lblFieldValue = lblFieldValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the layout root, not the parent; a true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Casts the root first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any child is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lbl_field_label;
      TextView lblFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (lblFieldLabel == null) {
        break missingId;
      }

      id = R.id.lbl_field_value;
      TextView lblFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (lblFieldValue == null) {
        break missingId;
      }

      return new ItemStatisticsBinding((ConstraintLayout) rootView, container, lblFieldLabel,
          lblFieldValue);
    }
    // Example: if lbl_field_label exists but lbl_field_value does not, id is R.id.lbl_field_value
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
