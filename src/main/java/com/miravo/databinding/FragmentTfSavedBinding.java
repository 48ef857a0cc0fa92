/*
 * Binds the fragment_tf_saved layout into final fields: its ConstraintLayout root, six child
 * views, and three included layouts, each wrapped by its own binding class. Both inflate overloads
 * end in bind, which casts the root first, then resolves nine ids in a fixed order. The first
 * absent id stops bind with an exception naming it, so a returned binding always has every field
 * set.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentTfSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root under a second name; it and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Group groupAllView;

  @NonNull
  public final LinearLayout lytErrorContent;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final RecyclerView rvSaved;

  @NonNull
  public final AppCompatTextView txtHeader;

  /**
   * This and the next two fields are nested bindings, each built from the view found under the id
   * of the same name.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewErrorContent;

  @NonNull
  public final ViewSavedBinding viewNoContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  private FragmentTfSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Group groupAllView,
      @NonNull LinearLayout lytErrorContent, @NonNull LinearLayout lytNoContent,
      @NonNull LinearLayout lytNoInternet, @NonNull RecyclerView rvSaved,
      @NonNull AppCompatTextView txtHeader,
      @NonNull ViewContentLoadingErrorBinding viewErrorContent,
      @NonNull ViewSavedBinding viewNoContent, @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.groupAllView = groupAllView;
    this.lytErrorContent = lytErrorContent;
    this.lytNoContent = lytNoContent;
    this.lytNoInternet = lytNoInternet;
    this.rvSaved = rvSaved;
    this.txtHeader = txtHeader;
    this.viewErrorContent = viewErrorContent;
    this.viewNoContent = viewNoContent;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTfSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTfSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, inflate returns the layout root, not parent; here parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_tf_saved, parent, false);
    if (attachToParent) {
      // This needs parent to be non-null whenever attachToParent is true; the root is added before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTfSavedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.groupAllView;
      // A Group is a ConstraintLayout helper with its own id, so it is found by id like any other
      // child.
      Group groupAllView = ViewBindings.findChildViewById(rootView, id);
      if (groupAllView == null) {
        break missingId;
      }

      id = R.id.lytErrorContent;
      LinearLayout lytErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (lytErrorContent == null) {
        break missingId;
      }

      id = R.id.lytNoContent;
      LinearLayout lytNoContent = ViewBindings.findChildViewById(rootView, id);
      if (lytNoContent == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.rvSaved;
      RecyclerView rvSaved = ViewBindings.findChildViewById(rootView, id);
      if (rvSaved == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.viewErrorContent;
      View viewErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorContent == null) {
        break missingId;
      }
      // Checking the included layout's views is left to its own bind, and any exception from there
      // propagates from this line.
      ViewContentLoadingErrorBinding binding_viewErrorContent = ViewContentLoadingErrorBinding.bind(viewErrorContent);

      id = R.id.viewNoContent;
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      // The field is named viewNoContent, but its type is ViewSavedBinding, taken from the
      // included layout's own binding class.
      ViewSavedBinding binding_viewNoContent = ViewSavedBinding.bind(viewNoContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      // The argument order must follow the constructor. rootView and constraintLayout receive the
      // same object.
      return new FragmentTfSavedBinding((ConstraintLayout) rootView, constraintLayout,
          groupAllView, lytErrorContent, lytNoContent, lytNoInternet, rvSaved, txtHeader,
          binding_viewErrorContent, binding_viewNoContent, binding_viewNoInternet);
    }
    // id is whichever lookup failed. For example, if the first four children resolve but rvSaved
    // is absent, the message names R.id.rvSaved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
