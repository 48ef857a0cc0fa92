/*
 * Wraps the view_no_saved_routine_small layout in an object whose public fields point at its
 * button, image, two text views and root. inflate builds the view tree and hands it to bind. bind
 * looks up each required child by id, then either returns a complete binding or throws, so it
 * never returns a binding with a missing view.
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
import com.google.android.material.button.MaterialButton;

public final class ViewNoSavedRoutineSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnExploreRoutine;

  /**
   * bind fills this with the root view itself rather than a looked-up child, so it is the same
   * object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout constraintNoInternet;

  @NonNull
  public final AppCompatImageView imgBookmark;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewNoSavedRoutineSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnExploreRoutine, @NonNull ConstraintLayout constraintNoInternet,
      @NonNull AppCompatImageView imgBookmark, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnExploreRoutine = btnExploreRoutine;
    this.constraintNoInternet = constraintNoInternet;
    this.imgBookmark = imgBookmark;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoSavedRoutineSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the tree comes back detached and the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoSavedRoutineSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the parent only lends layout params, and the addView
    // below does the attaching. That addView throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.view_no_saved_routine_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoSavedRoutineSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the search, so a break leaves id naming the first child
    // not found and skips the rest. For example, if imgBookmark is absent, id is still
    // R.id.imgBookmark when the block is left.
    missingId: {
      id = R.id.btnExploreRoutine;
      MaterialButton btnExploreRoutine = ViewBindings.findChildViewById(rootView, id);
      if (btnExploreRoutine == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      ConstraintLayout constraintNoInternet = (ConstraintLayout) rootView;

      id = R.id.imgBookmark;
      AppCompatImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewNoSavedRoutineSmallBinding((ConstraintLayout) rootView, btnExploreRoutine,
          constraintNoInternet, imgBookmark, txtSubTitle, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
