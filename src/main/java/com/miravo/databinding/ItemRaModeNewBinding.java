/*
 * Wraps one inflated item_ra_mode_new layout and holds typed references to its ConstraintLayout
 * root and five children: two images, two labels and a minutes text. inflate creates the tree and
 * defers to bind. bind casts the root first, then resolves each child by id and throws
 * NullPointerException naming the first id not found. Apart from the root, it needs only the ids
 * ivIcon, ivIconBG, lblSubText, lblTitle and txtMinutes.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaModeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIconBG;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final AppCompatTextView txtMinutes;

  private ItemRaModeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivIconBG, @NonNull TextView lblSubText,
      @NonNull TextView lblTitle, @NonNull AppCompatTextView txtMinutes) {
    this.rootView = rootView;
    this.container = container;
    this.ivIcon = ivIcon;
    this.ivIconBG = ivIconBG;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.txtMinutes = txtMinutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaModeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaModeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching follows and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ra_mode_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaModeNewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run ivIcon, ivIconBG, lblSubText, lblTitle, txtMinutes. If only txtMinutes is
    // absent, the first four succeed and the error names txtMinutes.
    missingId: {
      // Cast first, so a root that is not a ConstraintLayout throws ClassCastException before any
      // missing child is reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconBG;
      AppCompatImageView ivIconBG = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBG == null) {
        break missingId;
      }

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

      id = R.id.txtMinutes;
      AppCompatTextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      // The earlier cast already succeeded, so this one cannot fail.
      return new ItemRaModeNewBinding((ConstraintLayout) rootView, container, ivIcon, ivIconBG,
          lblSubText, lblTitle, txtMinutes);
    }
    // The resource name turns the numeric id into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
