/*
 * Binds the view_no_filter_available layout, a ConstraintLayout root with a MaterialButton and two
 * text views. inflate creates the view tree and hands it to bind, which finds the three children
 * by id and only then calls the private constructor, so every public field of an instance is
 * non-null.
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

public final class ViewNoFilterAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClearFilters;

  @NonNull
  public final AppCompatTextView txtNoFilterSubTitle;

  @NonNull
  public final AppCompatTextView txtNoFilterTitle;

  private ViewNoFilterAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClearFilters, @NonNull AppCompatTextView txtNoFilterSubTitle,
      @NonNull AppCompatTextView txtNoFilterTitle) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
    this.txtNoFilterSubTitle = txtNoFilterSubTitle;
    this.txtNoFilterTitle = txtNoFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoFilterAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoFilterAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_filter_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoFilterAvailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClearFilters;
      MaterialButton btnClearFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilters == null) {
        break missingId;
      }

      id = R.id.txtNoFilterSubTitle;
      AppCompatTextView txtNoFilterSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoFilterSubTitle == null) {
        break missingId;
      }

      id = R.id.txtNoFilterTitle;
      AppCompatTextView txtNoFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoFilterTitle == null) {
        break missingId;
      }

      return new ViewNoFilterAvailableBinding((ConstraintLayout) rootView, btnClearFilters,
          txtNoFilterSubTitle, txtNoFilterTitle);
    }
    // If only txtNoFilterTitle is absent, both earlier lookups pass and the message names the
    // resource of txtNoFilterTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
