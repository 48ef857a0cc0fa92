/*
 * Binds the view_apply_filter_routine layout, which holds two MaterialButtons, a RecyclerView and
 * their containers, to typed fields. inflate builds the tree and calls bind. bind fetches seven
 * views by id in a fixed order, takes the root itself as relRootView, and hands everything to the
 * private constructor. A null from any lookup ends bind with a NullPointerException that names the
 * missing id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewApplyFilterRoutineBinding implements ViewBinding {
  /**
   * Same object as relRootView, since both are set from the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final ConstraintLayout constraintPopupView;

  @NonNull
  public final ImageView ivElevation;

  @NonNull
  public final LinearLayout lytActions;

  @NonNull
  public final ConstraintLayout relRootView;

  @NonNull
  public final RecyclerView rvFilters;

  @NonNull
  public final View vDivider;

  private ViewApplyFilterRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnClear,
      @NonNull ConstraintLayout constraintPopupView, @NonNull ImageView ivElevation,
      @NonNull LinearLayout lytActions, @NonNull ConstraintLayout relRootView,
      @NonNull RecyclerView rvFilters, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClear = btnClear;
    this.constraintPopupView = constraintPopupView;
    this.ivElevation = ivElevation;
    this.lytActions = lytActions;
    this.relRootView = relRootView;
    this.rvFilters = rvFilters;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApplyFilterRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached instance. The caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApplyFilterRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params. The view is attached below only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.view_apply_filter_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApplyFilterRoutineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was not
      // found.
      id = R.id.btnApply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.constraintPopupView;
      ConstraintLayout constraintPopupView = ViewBindings.findChildViewById(rootView, id);
      if (constraintPopupView == null) {
        break missingId;
      }

      id = R.id.ivElevation;
      ImageView ivElevation = ViewBindings.findChildViewById(rootView, id);
      if (ivElevation == null) {
        break missingId;
      }

      id = R.id.lytActions;
      LinearLayout lytActions = ViewBindings.findChildViewById(rootView, id);
      if (lytActions == null) {
        break missingId;
      }

      // The root doubles as relRootView. Because this cast comes after five lookups, a root that
      // is not a ConstraintLayout throws ClassCastException only once those five views were found.
      // If one of them is missing, the NullPointerException path is taken instead.
      ConstraintLayout relRootView = (ConstraintLayout) rootView;

      id = R.id.rvFilters;
      RecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root is cast again here for the rootView
      // field.
      return new ViewApplyFilterRoutineBinding((ConstraintLayout) rootView, btnApply, btnClear,
          constraintPopupView, ivElevation, lytActions, relRootView, rvFilters, vDivider);
    }
    // getResourceName turns the stored id into a readable name. If rvFilters were the first view
    // missing, the message would end with id/rvFilters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
