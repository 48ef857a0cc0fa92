/*
 * Binds the view_no_routine_available layout, a ConstraintLayout root holding a MaterialButton, a
 * nested ConstraintLayout and two text views. inflate creates the layout and passes the root to
 * bind, which finds the four children by id and only then calls the private constructor.
 * relRootView is the root view itself, while constraintPopupView is a separate child found by id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewNoRoutineAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClearFilter;

  /**
   * A child found by id inside the root, so it is a different view from relRootView.
   */
  @NonNull
  public final ConstraintLayout constraintPopupView;

  /**
   * Same object as getRoot; bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout relRootView;

  @NonNull
  public final AppCompatTextView tvNoFilterSubTitle;

  @NonNull
  public final AppCompatTextView tvNoFilterTitle;

  /**
   * Private, so bind is the only path to an instance and every argument has already been checked
   * for null.
   */
  private ViewNoRoutineAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClearFilter,
      @NonNull ConstraintLayout constraintPopupView, @NonNull ConstraintLayout relRootView,
      @NonNull AppCompatTextView tvNoFilterSubTitle, @NonNull AppCompatTextView tvNoFilterTitle) {
    this.rootView = rootView;
    this.btnClearFilter = btnClearFilter;
    this.constraintPopupView = constraintPopupView;
    this.relRootView = relRootView;
    this.tvNoFilterSubTitle = tvNoFilterSubTitle;
    this.tvNoFilterTitle = tvNoFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoRoutineAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoRoutineAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_routine_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoRoutineAvailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClearFilter;
      MaterialButton btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.constraintPopupView;
      ConstraintLayout constraintPopupView = ViewBindings.findChildViewById(rootView, id);
      if (constraintPopupView == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so relRootView can never be reported missing; a
      // root of another type throws ClassCastException.
      ConstraintLayout relRootView = (ConstraintLayout) rootView;

      id = R.id.tvNoFilterSubTitle;
      AppCompatTextView tvNoFilterSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFilterSubTitle == null) {
        break missingId;
      }

      id = R.id.tvNoFilterTitle;
      AppCompatTextView tvNoFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFilterTitle == null) {
        break missingId;
      }

      return new ViewNoRoutineAvailableBinding((ConstraintLayout) rootView, btnClearFilter,
          constraintPopupView, relRootView, tvNoFilterSubTitle, tvNoFilterTitle);
    }
    // If constraintPopupView is absent, the message carries its full resource name, ending in
    // id/constraintPopupView, and NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
