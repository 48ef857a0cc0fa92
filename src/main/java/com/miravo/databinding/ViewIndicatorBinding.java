/*
 * Wraps the view_indicator layout, whose root is a single ImageView: inflate creates that view and
 * passes it to bind, which checks it for null and stores it twice, as the root and as
 * pageIndicator.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miravo.R;

import java.util.Objects;

public final class ViewIndicatorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView pageIndicator;

  private ViewIndicatorBinding(@NonNull ImageView rootView, @NonNull ImageView pageIndicator) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams made for that parent;
    // addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndicatorBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // pageIndicator is the root itself, so a root that is not an ImageView throws
    // ClassCastException here.
    ImageView pageIndicator = (ImageView) rootView;

    return new ViewIndicatorBinding((ImageView) rootView, pageIndicator);
  }
}
