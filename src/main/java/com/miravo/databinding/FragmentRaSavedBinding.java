/*
 * Binds the fragment_ra_saved layout: a header label, a loading progress bar, a list, and two
 * nested blocks, wrapped as ViewNoSavedSharedRoutinesBinding and ItemRaSavedBinding. The inflate
 * overloads build the tree and pass the root to bind. bind looks up each child in a fixed order,
 * wraps the two nested blocks, and fills the final fields through the private constructor. If a
 * child is missing, bind stops with a NullPointerException that names its id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentRaSavedBinding implements ViewBinding {
  /**
   * Holds the same object as constraintRaSaved; bind supplies the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRaSaved;

  @NonNull
  public final AppCompatTextView lblHeader;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRASave;

  @NonNull
  public final ViewNoSavedSharedRoutinesBinding viewNoRoutines;

  /**
   * Nested binding rooted at the child with id viewNoRoutinesPrimeJetBoot, typed as
   * ItemRaSavedBinding, so its own fields reach inside that child.
   */
  @NonNull
  public final ItemRaSavedBinding viewNoRoutinesPrimeJetBoot;

  private FragmentRaSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRaSaved, @NonNull AppCompatTextView lblHeader,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView rvRASave,
      @NonNull ViewNoSavedSharedRoutinesBinding viewNoRoutines,
      @NonNull ItemRaSavedBinding viewNoRoutinesPrimeJetBoot) {
    this.rootView = rootView;
    this.constraintRaSaved = constraintRaSaved;
    this.lblHeader = lblHeader;
    this.progressBar = progressBar;
    this.rvRASave = rvRASave;
    this.viewNoRoutines = viewNoRoutines;
    this.viewNoRoutinesPrimeJetBoot = viewNoRoutinesPrimeJetBoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes the layout params. The addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ra_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaSavedBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup runs if the inflated root is not a
      // ConstraintLayout.
      ConstraintLayout constraintRaSaved = (ConstraintLayout) rootView;

      id = R.id.lblHeader;
      // Returns null when no child has this id. A child found under the id but of a class other
      // than AppCompatTextView fails here with ClassCastException rather than the missing-view
      // error.
      AppCompatTextView lblHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblHeader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRASave;
      RecyclerView rvRASave = ViewBindings.findChildViewById(rootView, id);
      if (rvRASave == null) {
        break missingId;
      }

      id = R.id.viewNoRoutines;
      View viewviewNoRoutines = ViewBindings.findChildViewById(rootView, id);
      if (viewviewNoRoutines == null) {
        break missingId;
      }
      // The null check above runs first, so the nested bind is only handed a real view.
      ViewNoSavedSharedRoutinesBinding viewNoRoutines =
              ViewNoSavedSharedRoutinesBinding.bind(viewviewNoRoutines);

      id = R.id.viewNoRoutinesPrimeJetBoot;
      View viewviewNoRoutinesPrimeJetBoot = ViewBindings.findChildViewById(rootView, id);
      if (viewviewNoRoutinesPrimeJetBoot == null) {
        break missingId;
      }
      // Follows the same check-then-wrap pattern as viewNoRoutines. Because this lookup comes
      // last, every other child has already been found by the time it can fail.
      ItemRaSavedBinding viewNoRoutinesPrimeJetBoot =
              ItemRaSavedBinding.bind(viewviewNoRoutinesPrimeJetBoot);

      return new FragmentRaSavedBinding((ConstraintLayout) rootView, constraintRaSaved, lblHeader,
          progressBar, rvRASave, viewNoRoutines, viewNoRoutinesPrimeJetBoot);
    }
    // id holds the last id assigned, which is the lookup that failed. For example, a missing
    // rvRASave is reported even when the two nested blocks are also absent, since their lookups
    // never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
