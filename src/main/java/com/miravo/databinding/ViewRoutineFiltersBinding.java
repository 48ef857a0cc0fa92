/*
 * Binds the view_routine_filters layout: a clear-filter MaterialButton, a RecyclerView of filters
 * and a count AppCompatTextView inside a ConstraintLayout root. inflate builds the tree and defers
 * to bind, which resolves every required child by id before constructing the binding. If a child
 * is absent, bind throws a NullPointerException naming it instead of returning a binding with a
 * null field.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewRoutineFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton chipClearFilter;

  @NonNull
  public final ConstraintLayout filterConstraint;

  @NonNull
  public final RecyclerView rvRoutineFilter;

  @NonNull
  public final AppCompatTextView tvTotalRoutines;

  private ViewRoutineFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton chipClearFilter, @NonNull ConstraintLayout filterConstraint,
      @NonNull RecyclerView rvRoutineFilter, @NonNull AppCompatTextView tvTotalRoutines) {
    this.rootView = rootView;
    this.chipClearFilter = chipClearFilter;
    this.filterConstraint = filterConstraint;
    this.rvRoutineFilter = rvRoutineFilter;
    this.tvTotalRoutines = tvTotalRoutines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutineFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutineFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the layout params here. Attaching happens afterwards by
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutineFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that a break reports the right view. If
      // chipClearFilter and rvRoutineFilter exist but tvTotalRoutines is missing, the message
      // names tvTotalRoutines.
      id = R.id.chipClearFilter;
      MaterialButton chipClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipClearFilter == null) {
        break missingId;
      }

      // filterConstraint is the root view itself, obtained by cast. It therefore refers to the
      // same object getRoot returns, and the cast fails if the root is not a ConstraintLayout.
      ConstraintLayout filterConstraint = (ConstraintLayout) rootView;

      id = R.id.rvRoutineFilter;
      RecyclerView rvRoutineFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvRoutineFilter == null) {
        break missingId;
      }

      id = R.id.tvTotalRoutines;
      AppCompatTextView tvTotalRoutines = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRoutines == null) {
        break missingId;
      }

      return new ViewRoutineFiltersBinding((ConstraintLayout) rootView, chipClearFilter,
          filterConstraint, rvRoutineFilter, tvTotalRoutines);
    }
    // Only a break reaches this point, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
