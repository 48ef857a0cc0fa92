/*
 * Binds the parent-routines item, a LinearLayout root holding a title area, a subtitle and title
 * text view, and a RecyclerView. inflate creates the tree and hands it to bind. bind looks up each
 * required child in a fixed order and collects them into one immutable holder. If a child is
 * missing, it throws an error naming the first id it could not find. Callers reach the children
 * through the public final fields and reach the root through getRoot.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemParentRoutinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled with the root itself rather than a found child, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout constraintItemView;

  @NonNull
  public final RecyclerView rvParentRoutines;

  @NonNull
  public final ConstraintLayout titleConstraint;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemParentRoutinesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout constraintItemView, @NonNull RecyclerView rvParentRoutines,
      @NonNull ConstraintLayout titleConstraint, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.constraintItemView = constraintItemView;
    this.rvParentRoutines = rvParentRoutines;
    this.titleConstraint = titleConstraint;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentRoutinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentRoutinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it manually only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_parent_routines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentRoutinesBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      LinearLayout constraintItemView = (LinearLayout) rootView;

      // Each id is stored before its search, so after a break it names the view not found. If both
      // rvParentRoutines and txtTitle are absent, the error names rvParentRoutines because it is
      // checked first.
      id = R.id.rvParentRoutines;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none carries the id. A view of another type under this id fails the generic cast with
      // ClassCastException.
      RecyclerView rvParentRoutines = ViewBindings.findChildViewById(rootView, R.id.rvParentRoutines);
      if (rvParentRoutines == null) {
        break missingId;
      }

      id = R.id.titleConstraint;
      ConstraintLayout titleConstraint = ViewBindings.findChildViewById(rootView, R.id.titleConstraint);
      if (titleConstraint == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, R.id.txtSubTitle);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemParentRoutinesBinding((LinearLayout) rootView, constraintItemView,
          rvParentRoutines, titleConstraint, txtSubTitle, txtTitle);
    }
    // getResourceName turns the int id into its package:type/entry name so the error text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
