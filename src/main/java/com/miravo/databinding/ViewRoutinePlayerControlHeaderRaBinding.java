/*
 * Gives typed access to the preference variant of the control header. Inflation hands the new root
 * to bind, which checks the expand/collapse handle, the preference icon, its label and its
 * container in that order. If any of them is absent, bind throws a NullPointerException naming the
 * first missing ID. There is no nested binding here, so bind finishes after four lookups, and the
 * root is exposed both by getRoot and by controlHeaderContainer.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewRoutinePlayerControlHeaderRaBinding implements ViewBinding {
  /**
   * Private, returned by getRoot, and the same object as controlHeaderContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlHeaderContainer;

  @NonNull
  public final AppCompatImageView ivExpandCollapseHandle;

  @NonNull
  public final AppCompatImageView ivPreference;

  @NonNull
  public final AppCompatTextView lblPreferences;

  @NonNull
  public final ConstraintLayout preferenceContainer;

  private ViewRoutinePlayerControlHeaderRaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlHeaderContainer,
      @NonNull AppCompatImageView ivExpandCollapseHandle, @NonNull AppCompatImageView ivPreference,
      @NonNull AppCompatTextView lblPreferences,
      @NonNull ConstraintLayout preferenceContainer) {
    this.rootView = rootView;
    this.controlHeaderContainer = controlHeaderContainer;
    this.ivExpandCollapseHandle = ivExpandCollapseHandle;
    this.ivPreference = ivPreference;
    this.lblPreferences = lblPreferences;
    this.preferenceContainer = preferenceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderRaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderRaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView does the attaching. So a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_routine_player_control_header_ra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderRaBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // This cast comes before every lookup. A root that is not a ConstraintLayout therefore fails
      // with ClassCastException before any missing child is reported.
      ConstraintLayout controlHeaderContainer = (ConstraintLayout) rootView;

      AppCompatImageView ivExpandCollapseHandle = ViewBindings.findChildViewById(rootView, R.id.ivExpandCollapseHandle);
      if (ivExpandCollapseHandle == null) {
        id = R.id.ivExpandCollapseHandle;
        break missingId;
      }

      AppCompatImageView ivPreference = ViewBindings.findChildViewById(rootView, R.id.ivPreference);
      if (ivPreference == null) {
        id = R.id.ivPreference;
        break missingId;
      }

      AppCompatTextView lblPreferences = ViewBindings.findChildViewById(rootView, R.id.lblPreferences);
      if (lblPreferences == null) {
        id = R.id.lblPreferences;
        break missingId;
      }

      ConstraintLayout preferenceContainer = ViewBindings.findChildViewById(rootView, R.id.preferenceContainer);
      if (preferenceContainer == null) {
        id = R.id.preferenceContainer;
        break missingId;
      }

      // The root is passed twice, so rootView and controlHeaderContainer refer to one view.
      return new ViewRoutinePlayerControlHeaderRaBinding((ConstraintLayout) rootView,
          controlHeaderContainer, ivExpandCollapseHandle, ivPreference, lblPreferences,
          preferenceContainer);
    }
    // Every path to this line goes through a break that set id, so it names the first child not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
