/*
 * Inflates item_routine_custom_view, whose root is a RelativeLayout, and wraps that root without
 * resolving any child views.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miravo.R;

public final class ItemRoutineCustomViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The constructor is private, so bind is the only way to create an instance, and only after its
   * null check.
   */
  private ItemRoutineCustomViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutineCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutineCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens through addView. addView
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_routine_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutineCustomViewBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this check is what rejects a null root. A non-null root
    // that is not a RelativeLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemRoutineCustomViewBinding((RelativeLayout) rootView);
  }
}
