/*
 * Binds the fragment_re_order_presets layout, with fourteen typed fields: a sync button, a
 * coordinator, two Groups, a back image, two fallback LinearLayouts, a scroll view, a list, two
 * titles, a plain view, and two nested bindings for the no-content and no-internet blocks. The
 * inflate overloads create the tree and hand its root to bind. bind looks up each child in a fixed
 * order, wraps the two nested blocks, and builds the binding through the private constructor. A
 * missing child makes bind throw a NullPointerException naming the first absent id. Unlike the
 * sibling bindings, no field holds the cast root apart from the private rootView.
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
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentReOrderPresetsBinding implements ViewBinding {
  /**
   * Only place the root is kept. It is cast once, in the return statement of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSyncChanges;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A ConstraintLayout Group is itself a view and is found by id like the others. The views it
   * references are set in the layout, not here.
   */
  @NonNull
  public final Group groupMainViews;

  @NonNull
  public final Group groupSyncChanges;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Raw container with id lytNoContent, held separately from the viewNoContent binding; both are
   * required by bind.
   */
  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvPresets;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Typed only as View, so any view class under the id view passes the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Nested binding whose root is the child with id viewNoContent, giving access to the views
   * inside that block.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewNoContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  private FragmentReOrderPresetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSyncChanges, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Group groupMainViews, @NonNull Group groupSyncChanges,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout lytNoContent,
      @NonNull LinearLayout lytNoInternet, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvPresets, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle, @NonNull View view,
      @NonNull ViewContentLoadingErrorBinding viewNoContent,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.btnSyncChanges = btnSyncChanges;
    this.coordinatorLayout = coordinatorLayout;
    this.groupMainViews = groupMainViews;
    this.groupSyncChanges = groupSyncChanges;
    this.imgBack = imgBack;
    this.lytNoContent = lytNoContent;
    this.lytNoInternet = lytNoInternet;
    this.nestedScroll = nestedScroll;
    this.rvPresets = rvPresets;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.view = view;
    this.viewNoContent = viewNoContent;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReOrderPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReOrderPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, and the parent only shapes layout
    // params. The addView below attaches when asked and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_re_order_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReOrderPresetsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnSyncChanges;
      // Returns null if no child has this id. A child of a class that is not a MaterialButton
      // fails at this assignment with ClassCastException.
      MaterialButton btnSyncChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncChanges == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.groupMainViews;
      // Groups are looked up by id exactly like ordinary views and are just as required.
      Group groupMainViews = ViewBindings.findChildViewById(rootView, id);
      if (groupMainViews == null) {
        break missingId;
      }

      id = R.id.groupSyncChanges;
      Group groupSyncChanges = ViewBindings.findChildViewById(rootView, id);
      if (groupSyncChanges == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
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

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rvPresets;
      RecyclerView rvPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvPresets == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewNoContent;
      // The raw view is named viewNoContent here; the wrapped result below gets the binding_
      // prefix, and that wrapped result is what the field stores.
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view.
      ViewContentLoadingErrorBinding binding_viewNoContent = ViewContentLoadingErrorBinding.bind(viewNoContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      // Same check-then-wrap order as viewNoContent. This is the last lookup, so every earlier
      // child is already confirmed.
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      // The root is cast to ConstraintLayout only here, after all lookups have passed. A root of
      // another class is therefore caught as ClassCastException at this point, not before the
      // lookups.
      return new FragmentReOrderPresetsBinding((ConstraintLayout) rootView, btnSyncChanges,
          coordinatorLayout, groupMainViews, groupSyncChanges, imgBack, lytNoContent, lytNoInternet,
          nestedScroll, rvPresets, txtSubTitle, txtTitle, view, binding_viewNoContent,
          binding_viewNoInternet);
    }
    // id names the lookup that broke out. For example, a missing rvPresets is reported even if
    // txtTitle or the nested blocks are also missing, because their lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
