/*
 * Holds typed references to the views of the view_saved layout: a ConstraintLayout root with a
 * MaterialButton, an image and two text views. Both inflate overloads build the view tree and pass
 * its root to bind, which looks each child up by ID and either returns a filled-in instance or
 * throws a NullPointerException naming the first absent ID.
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

public final class ViewSavedBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnExploreRoutine;

  @NonNull
  public final AppCompatImageView imgSaved;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnExploreRoutine, @NonNull AppCompatImageView imgSaved,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnExploreRoutine = btnExploreRoutine;
    this.imgSaved = imgSaved;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to create layout params from, so the root's
    // layout_ attributes are not applied and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false makes inflate return the layout's own root rather than parent; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.view_saved, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSavedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the absent
    // view; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.btnExploreRoutine;
      MaterialButton btnExploreRoutine = ViewBindings.findChildViewById(rootView, id);
      if (btnExploreRoutine == null) {
        break missingId;
      }

      id = R.id.imgSaved;
      AppCompatImageView imgSaved = ViewBindings.findChildViewById(rootView, id);
      if (imgSaved == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewSavedBinding((ConstraintLayout) rootView, btnExploreRoutine, imgSaved,
          txtSubTitle, txtTitle);
    }
    // For example, if imgSaved is absent, id still holds R.id.imgSaved and the message ends with a
    // name of the form package:id/imgSaved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
