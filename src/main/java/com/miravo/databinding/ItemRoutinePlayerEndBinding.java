/*
 * Inflates item_routine_player_end, or binds a root that already exists, and exposes one required
 * text view plus the root a second time as rootViews. bind casts the root, looks up tvStepEnd, and
 * builds the object only if it is found.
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

public final class ItemRoutinePlayerEndBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as rootViews.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView tvStepEnd;

  /**
   * The constructor is private, so only bind creates instances.
   */
  private ItemRoutinePlayerEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootViews, @NonNull AppCompatTextView tvStepEnd) {
    this.rootView = rootView;
    this.rootViews = rootViews;
    this.tvStepEnd = tvStepEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutinePlayerEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutinePlayerEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, and addView below does any attaching.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_routine_player_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutinePlayerEndBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of the wrong type fails with ClassCastException
    // before tvStepEnd is searched for.
    ConstraintLayout rootViews = (ConstraintLayout) rootView;

    int id = R.id.tvStepEnd;
    AppCompatTextView tvStepEnd = ViewBindings.findChildViewById(rootView, id);
    // Only one child is required, so the failure is raised inline, for example "Missing required
    // view with ID: com.miravo:id/tvStepEnd".
    if (tvStepEnd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemRoutinePlayerEndBinding((ConstraintLayout) rootView, rootViews, tvStepEnd);
  }
}
