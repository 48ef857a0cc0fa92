/*
 * Binds an attachment row whose root is a RelativeLayout containing a ConstraintLayout container,
 * a divider view, an icon and three text labels. The inflate overloads build the view tree and
 * route it into bind. bind resolves all six children by id in a fixed order, throws
 * NullPointerException naming the first one absent, and only then constructs the binding. Here
 * container is a child found by lookup, not the root itself.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemAttachmentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as a plain View, so a view of any class under this id is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblSubText1;

  @NonNull
  public final TextView lblSubText2;

  @NonNull
  public final TextView lblTitle;

  private ItemAttachmentsBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View dividerView,
      @NonNull AppCompatImageView ivIcon, @NonNull TextView lblSubText1,
      @NonNull TextView lblSubText2, @NonNull TextView lblTitle) {
    this.rootView = rootView;
    this.container = container;
    this.dividerView = dividerView;
    this.ivIcon = ivIcon;
    this.lblSubText1 = lblSubText1;
    this.lblSubText2 = lblSubText2;
    this.lblTitle = lblTitle;
  }

  /**
   * Narrows the return type to RelativeLayout; this is the same object bind cast from its
   * argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the item root, which bind needs. addView is
    // called only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    // The order is container, dividerView, ivIcon, lblSubText1, lblSubText2, lblTitle. id keeps
    // the last one tried, so if lblSubText2 and lblTitle are both absent the error names
    // lblSubText2.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lblSubText1;
      TextView lblSubText1 = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText1 == null) {
        break missingId;
      }

      id = R.id.lblSubText2;
      TextView lblSubText2 = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText2 == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has succeeded. A root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new ItemAttachmentsBinding((RelativeLayout) rootView, container, dividerView, ivIcon,
          lblSubText1, lblSubText2, lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
