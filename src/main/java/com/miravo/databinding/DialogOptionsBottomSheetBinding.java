/*
 * Wraps the dialog_options_bottom_sheet layout in typed fields: a ConstraintLayout root, a plain
 * View, an image view, a RecyclerView and a text view. The inflate overloads build the layout and
 * pass its root to bind. bind finds the four children by id and either returns the binding or
 * throws a NullPointerException naming the first missing id. Callers fill the list and handle
 * clicks through the public fields, and getRoot gives the root to attach.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class DialogOptionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup without a narrower cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final AppCompatTextView tvRoutineOptions;

  private DialogOptionsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull AppCompatImageView ivClose, @NonNull RecyclerView rvOptions,
      @NonNull AppCompatTextView tvRoutineOptions) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivClose = ivClose;
    this.rvOptions = rvOptions;
    this.tvRoutineOptions = tvRoutineOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params, and the
    // view is added only when the flag asks. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_options_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Four lookups in the order divider, ivClose, rvOptions, tvRoutineOptions. The first one that
    // returns null ends the block with its id kept. For example, with ivClose and rvOptions both
    // gone, the message names ivClose.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvRoutineOptions;
      AppCompatTextView tvRoutineOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvRoutineOptions == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A root that is not a
      // ConstraintLayout fails with a ClassCastException, not the missing-view message.
      return new DialogOptionsBottomSheetBinding((ConstraintLayout) rootView, divider, ivClose,
          rvOptions, tvRoutineOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
