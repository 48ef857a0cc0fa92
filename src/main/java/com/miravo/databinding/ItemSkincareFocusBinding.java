/*
 * Inflates or wraps the item_skincare_focus layout, whose root is a RelativeLayout, and keeps
 * typed references to its inner layout, image, radio button and title views. inflate passes the
 * new root to bind, which resolves four children by id, reuses the root itself as container, and
 * throws on the first child it cannot find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemSkincareFocusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintView;

  /**
   * Holds the same object as rootView; bind takes it from the root rather than searching by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView imgActivity;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemSkincareFocusBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintView, @NonNull RelativeLayout container,
      @NonNull AppCompatImageView imgActivity, @NonNull AppCompatRadioButton radioDefault,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.constraintView = constraintView;
    this.container = container;
    this.imgActivity = imgActivity;
    this.radioDefault = radioDefault;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkincareFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkincareFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, since the inflater returns the parent rather than the
    // layout root when it attaches itself; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_skincare_focus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkincareFocusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.constraintView;
      ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
      if (constraintView == null) {
        break missingId;
      }

      // This cast comes after the constraintView check, so a missing constraintView is reported
      // before a root of the wrong type raises ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.imgActivity;
      AppCompatImageView imgActivity = ViewBindings.findChildViewById(rootView, id);
      if (imgActivity == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemSkincareFocusBinding((RelativeLayout) rootView, constraintView, container,
          imgActivity, radioDefault, txtTitle);
    }
    // Example: with constraintView and imgActivity found but radioDefault absent, id is
    // R.id.radioDefault, and getResourceName turns it into the package:type/entry name appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
