/*
 * Binds the item_dropdown_selection_seconds layout, a single AppCompatTextView root that bind
 * exposes both through getRoot and as lblTitle; there are no children to look up.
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

public final class ItemDropdownSelectionSecondsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * An alias of the root view, not a child found by id.
   */
  @NonNull
  public final AppCompatTextView lblTitle;

  private ItemDropdownSelectionSecondsBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemDropdownSelectionSecondsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropdownSelectionSecondsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout params; the
    // addView below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_dropdown_selection_seconds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropdownSelectionSecondsBinding bind(@NonNull View rootView) {
    // A cast of null would pass unnoticed, so null is rejected before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    AppCompatTextView lblTitle = (AppCompatTextView) rootView;

    return new ItemDropdownSelectionSecondsBinding((AppCompatTextView) rootView, lblTitle);
  }
}
