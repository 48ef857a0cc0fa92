/*
 * Binds the view_snackbar layout, whose root is a LinearLayout, to typed fields for a
 * MaterialCardView, an inner ConstraintLayout, a close image and an error-message text view.
 * inflate builds the tree and passes its root to bind, which resolves each ID beneath the root and
 * either constructs the binding or throws a NullPointerException naming the first ID it could not
 * find. lyRoot and getRoot return the same root object.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintViewSnackBar;

  @NonNull
  public final AppCompatImageView imgClose;

  /**
   * Same object as rootView, obtained by casting the root in bind rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  private ViewSnackbarBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraintViewSnackBar, @NonNull AppCompatImageView imgClose,
      @NonNull LinearLayout lyRoot, @NonNull AppCompatTextView textErrorMessage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintViewSnackBar = constraintViewSnackBar;
    this.imgClose = imgClose;
    this.lyRoot = lyRoot;
    this.textErrorMessage = textErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the view comes back detached and its root layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root, which bind needs, instead of
    // parent.
    View root = inflater.inflate(R.layout.view_snackbar, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSnackbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it holding the ID that failed.
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the root's children, not the root itself, which is why lyRoot
      // below comes from a cast.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintViewSnackBar;
      ConstraintLayout constraintViewSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (constraintViewSnackBar == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // A failed cast here throws ClassCastException rather than the missing-view exception; no
      // lookup happens, so id is unchanged.
      LinearLayout lyRoot = (LinearLayout) rootView;

      id = R.id.textErrorMessage;
      AppCompatTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      return new ViewSnackbarBinding((LinearLayout) rootView, cardView, constraintViewSnackBar,
          imgClose, lyRoot, textErrorMessage);
    }
    // Reached only through a break; a missing imgClose, for instance, gives a message ending in a
    // name of the form package:id/imgClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
