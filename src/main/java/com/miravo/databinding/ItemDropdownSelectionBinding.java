/*
 * Binds the item_dropdown_selection layout, whose root view is itself the only bound widget, so
 * bind needs no child lookups and simply casts the root.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.miravo.R;

public final class ItemDropdownSelectionBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the same AppCompatTextView as rootView.
   */
  @NonNull
  public final AppCompatTextView lblTitle;

  private ItemDropdownSelectionBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lblTitle) {
    this.rootView = rootView;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropdownSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_dropdown_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropdownSelectionBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root from producing a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    AppCompatTextView lblTitle = (AppCompatTextView) rootView;

    return new ItemDropdownSelectionBinding((AppCompatTextView) rootView, lblTitle);
  }
}
