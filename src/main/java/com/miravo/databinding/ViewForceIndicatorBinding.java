/*
 * Wraps the force indicator layout, an empty and a fill ImageView under a FrameLayout root, in one
 * object with direct field access. inflate builds the tree and passes it to bind, which looks up
 * the two images in order and throws on the first one that is absent.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewForceIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivForceEmpty;

  @NonNull
  public final ImageView ivForceFill;

  /**
   * Same object as rootView, exposed publicly under a second name; bind fills it by casting the
   * root rather than by searching for it.
   */
  @NonNull
  public final FrameLayout rootViews;

  private ViewForceIndicatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivForceEmpty,
      @NonNull ImageView ivForceFill, @NonNull FrameLayout rootViews) {
    this.rootView = rootView;
    this.ivForceEmpty = ivForceEmpty;
    this.ivForceFill = ivForceFill;
    this.rootViews = rootViews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForceIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForceIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching, when requested, is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_force_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForceIndicatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_force_empty;
      ImageView ivForceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivForceEmpty == null) {
        break missingId;
      }

      id = R.id.iv_force_fill;
      ImageView ivForceFill = ViewBindings.findChildViewById(rootView, id);
      if (ivForceFill == null) {
        break missingId;
      }

      // No lookup and no null check, so this field can never be the missing one. The cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      FrameLayout rootViews = (FrameLayout) rootView;

      return new ViewForceIndicatorBinding((FrameLayout) rootView, ivForceEmpty, ivForceFill,
          rootViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing image can reach this line, so the message names either iv_force_empty or
    // iv_force_fill, whichever was checked first and absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
