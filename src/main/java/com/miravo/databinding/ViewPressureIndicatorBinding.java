/*
 * Binds the view_pressure_indicator layout, a FrameLayout root with one ImageView child. bind
 * finds the image by id and throws, naming it, when it is absent.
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

public final class ViewPressureIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPressure;

  /**
   * Same object as the private root; bind assigns the cast root here, so rootViews and getRoot()
   * return one FrameLayout.
   */
  @NonNull
  public final FrameLayout rootViews;

  private ViewPressureIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgPressure, @NonNull FrameLayout rootViews) {
    this.rootView = rootView;
    this.imgPressure = imgPressure;
    this.rootViews = rootViews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPressureIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPressureIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since only the addView below attaches
    // the root.
    View root = inflater.inflate(R.layout.view_pressure_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPressureIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgPressure;
      ImageView imgPressure = ViewBindings.findChildViewById(rootView, id);
      if (imgPressure == null) {
        break missingId;
      }

      // Only imgPressure is looked up; this reference is the root itself and is not checked for
      // null.
      FrameLayout rootViews = (FrameLayout) rootView;

      return new ViewPressureIndicatorBinding((FrameLayout) rootView, imgPressure, rootViews);
    }
    // Only one id can reach this point, so the message always names imgPressure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
