/*
 * Binds a filter list item whose ConstraintLayout root holds a check box, an icon and a name text.
 * Callers inflate through an inflate overload or pass an existing view to bind. bind checks each
 * child by id in a fixed order and throws on the first absent one; otherwise it builds a set of
 * final references. constraintView and the private root field point at the same view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemApplyFilterRoutineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkFilter;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Private; bind is the only caller and passes it only non-null views.
   */
  private ItemApplyFilterRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkFilter, @NonNull ConstraintLayout constraintView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.chkFilter = chkFilter;
    this.constraintView = constraintView;
    this.ivIcon = ivIcon;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApplyFilterRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApplyFilterRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the return value is the item's root, with layout params built for
    // parent when one is given. addView runs only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_apply_filter_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApplyFilterRoutineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order chkFilter, ivIcon, txtName. id holds the last one tried, so after a
    // break it names the first absent view.
    missingId: {
      id = R.id.chkFilter;
      AppCompatCheckBox chkFilter = ViewBindings.findChildViewById(rootView, id);
      if (chkFilter == null) {
        break missingId;
      }

      // The root is reused as constraintView without a lookup. If the root is not a
      // ConstraintLayout, this throws ClassCastException before ivIcon and txtName are checked.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemApplyFilterRoutineBinding((ConstraintLayout) rootView, chkFilter,
          constraintView, ivIcon, txtName);
    }
    // The message carries the id's full resource name rather than the raw integer, so the missing
    // entry can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
