/*
 * Inflates item_ra_zone_detail, or binds a root that already exists, and stores an image view and
 * two text views in final fields next to the root itself. inflate hands off to bind, which checks
 * each child in turn and builds the object only when all of them are present. If one is missing,
 * bind throws a NullPointerException that names its resource.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaZoneDetailBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivItem;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  /**
   * The constructor is private and is reached only from bind once all lookups succeed.
   */
  private ItemRaZoneDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivItem,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivItem = ivItem;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaZoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaZoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so the parent just supplies layout params. A
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_ra_zone_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaZoneDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first here, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is set before each lookup so that after a break it names the missing child. When
      // several children are absent, ivItem is reported ahead of the labels.
      id = R.id.ivItem;
      AppCompatImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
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

      return new ItemRaZoneDetailBinding((ConstraintLayout) rootView, container, ivItem, lblSubText,
          lblTitle);
    }
    // Builds a message such as "Missing required view with ID: com.miravo:id/ivItem".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
