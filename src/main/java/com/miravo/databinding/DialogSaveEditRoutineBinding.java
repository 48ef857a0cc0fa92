/*
 * Binds the save/edit routine dialog layout to six typed child fields plus its ConstraintLayout
 * root. The inflate overloads create the view tree and delegate to bind. bind resolves each child
 * by id in the declared order and builds the instance only once all six are found; otherwise it
 * throws, naming the first missing id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSaveEditRoutineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final AppCompatEditText etxRoutineName;

  @NonNull
  public final AppCompatTextView txtCharLimit;

  @NonNull
  public final AppCompatTextView txtError;

  @NonNull
  public final AppCompatTextView txtTitleSaveRoutine;

  private DialogSaveEditRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
      @NonNull AppCompatEditText etxRoutineName, @NonNull AppCompatTextView txtCharLimit,
      @NonNull AppCompatTextView txtError, @NonNull AppCompatTextView txtTitleSaveRoutine) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.etxRoutineName = etxRoutineName;
    this.txtCharLimit = txtCharLimit;
    this.txtError = txtError;
    this.txtTitleSaveRoutine = txtTitleSaveRoutine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveEditRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveEditRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to size layout params. The view is attached by the branch below, and
    // only when attachToParent is true; a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_save_edit_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveEditRoutineBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is not checked before the lookups. A root that is not a ConstraintLayout passes
      // every lookup and fails only at the cast in the return statement.
      id = R.id.btnNegative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.etxRoutineName;
      AppCompatEditText etxRoutineName = ViewBindings.findChildViewById(rootView, id);
      if (etxRoutineName == null) {
        break missingId;
      }

      id = R.id.txtCharLimit;
      AppCompatTextView txtCharLimit = ViewBindings.findChildViewById(rootView, id);
      if (txtCharLimit == null) {
        break missingId;
      }

      id = R.id.txtError;
      AppCompatTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtTitleSaveRoutine;
      AppCompatTextView txtTitleSaveRoutine = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleSaveRoutine == null) {
        break missingId;
      }

      // Reaching this line means all six lookups gave non-null views, so every @NonNull field is
      // actually non-null.
      return new DialogSaveEditRoutineBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          etxRoutineName, txtCharLimit, txtError, txtTitleSaveRoutine);
    }
    // If several views are missing, only the first in check order is reported, so fixing one may
    // reveal the next on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
