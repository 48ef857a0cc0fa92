/*
 * Binds the view_no_saved_shared_routines layout, which has an icon and two text views under a
 * ConstraintLayout root. Both inflate overloads end in bind, which resolves the three children by
 * id in a fixed order and throws on the first absent one.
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

/**
 * All fields are final and set once by the private constructor, so a binding is only obtained
 * through inflate or bind.
 */
public final class ViewNoSavedSharedRoutinesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBookmarkIcon;

  @NonNull
  public final AppCompatTextView txtNoRoutines;

  @NonNull
  public final AppCompatTextView txtSubtitle;

  private ViewNoSavedSharedRoutinesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBookmarkIcon, @NonNull AppCompatTextView txtNoRoutines,
      @NonNull AppCompatTextView txtSubtitle) {
    this.rootView = rootView;
    this.imgBookmarkIcon = imgBookmarkIcon;
    this.txtNoRoutines = txtNoRoutines;
    this.txtSubtitle = txtSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoSavedSharedRoutinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoSavedSharedRoutinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false; otherwise parent.addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_no_saved_shared_routines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoSavedSharedRoutinesBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in the order imgBookmarkIcon, txtNoRoutines, txtSubtitle. If both text views
    // are missing, only txtNoRoutines is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.imgBookmarkIcon;
      AppCompatImageView imgBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.txtNoRoutines;
      AppCompatTextView txtNoRoutines = ViewBindings.findChildViewById(rootView, id);
      if (txtNoRoutines == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      AppCompatTextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of another type
      // with a missing child still reports the missing id first.
      return new ViewNoSavedSharedRoutinesBinding((ConstraintLayout) rootView, imgBookmarkIcon,
          txtNoRoutines, txtSubtitle);
    }
    // Turns the int id saved at the break into its resource name, so the message reads like
    // package:id/txtSubtitle rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
