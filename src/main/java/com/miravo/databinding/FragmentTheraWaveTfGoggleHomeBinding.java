/*
 * Wraps the inflated home screen layout, whose root is a CoordinatorLayout, in one object with a
 * typed field for each required child. Both inflate overloads end in bind. bind looks up each
 * child by ID in a fixed order, binds the four included sub-layouts through their own binding
 * classes, and passes everything to the private constructor. An instance exists only once every
 * lookup has succeeded; a missing view ends in an exception naming its resource ID.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.filterview.FilterView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A view binding class for the layout file R.layout.fragment_thera_wave_tf_goggle_home.
 * This class holds references to all the views within that layout file,
 * which allows code to use the views directly without using findViewById().
 *
 */
public final class FragmentTheraWaveTfGoggleHomeBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout, since bind casts the one root view for both fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FilterView filterView;

  /**
   * Holds the nested binding built from the included header view, not the view itself;
   * viewNoContent, viewNoFilterAvailable and viewNoInternet follow the same pattern.
   */
  @NonNull
  public final ViewHomeHeaderBinding includeHomeHeader;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoFilter;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final RecyclerView rvRoutines;

  @NonNull
  public final ViewContentLoadingErrorBinding viewNoContent;

  @NonNull
  public final ViewNoFilterAvailableBinding viewNoFilterAvailable;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private FragmentTheraWaveTfGoggleHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FilterView filterView,
      @NonNull ViewHomeHeaderBinding includeHomeHeader, @NonNull LinearLayout lytNoContent,
      @NonNull LinearLayout lytNoFilter, @NonNull LinearLayout lytNoInternet,
      @NonNull RecyclerView rvRoutines, @NonNull ViewContentLoadingErrorBinding viewNoContent,
      @NonNull ViewNoFilterAvailableBinding viewNoFilterAvailable,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.filterView = filterView;
    this.includeHomeHeader = includeHomeHeader;
    this.lytNoContent = lytNoContent;
    this.lytNoFilter = lytNoFilter;
    this.lytNoInternet = lytNoInternet;
    this.rvRoutines = rvRoutines;
    this.viewNoContent = viewNoContent;
    this.viewNoFilterAvailable = viewNoFilterAvailable;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentTheraWaveTfGoggleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTheraWaveTfGoggleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is still passed so the root gets layout
    // params that suit it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_thera_wave_tf_goggle_home, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTheraWaveTfGoggleHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id naming the view that was not found; only the first missing view, in this order, is
    // reported.
    missingId: {
      id = R.id.appbarLayout;
      // findChildViewById searches the descendants of rootView, and its generic result is cast on
      // assignment, so a view of the wrong class under this ID fails with ClassCastException, not
      // a break.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of another type throws ClassCastException here,
      // but only after the app bar and toolbar lookups above have succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.filterView;
      FilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.includeHomeHeader;
      View includeHomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHomeHeader == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to the header binding's own bind; any
      // exception from that call is not caught here.
      ViewHomeHeaderBinding binding_includeHomeHeader = ViewHomeHeaderBinding.bind(includeHomeHeader);

      id = R.id.lytNoContent;
      LinearLayout lytNoContent = ViewBindings.findChildViewById(rootView, id);
      if (lytNoContent == null) {
        break missingId;
      }

      id = R.id.lytNoFilter;
      LinearLayout lytNoFilter = ViewBindings.findChildViewById(rootView, id);
      if (lytNoFilter == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.rvRoutines;
      RecyclerView rvRoutines = ViewBindings.findChildViewById(rootView, id);
      if (rvRoutines == null) {
        break missingId;
      }

      id = R.id.viewNoContent;
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      ViewContentLoadingErrorBinding binding_viewNoContent = ViewContentLoadingErrorBinding.bind(viewNoContent);

      id = R.id.viewNoFilterAvailable;
      View viewNoFilterAvailable = ViewBindings.findChildViewById(rootView, id);
      if (viewNoFilterAvailable == null) {
        break missingId;
      }
      ViewNoFilterAvailableBinding binding_viewNoFilterAvailable = ViewNoFilterAvailableBinding.bind(viewNoFilterAvailable);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      return new FragmentTheraWaveTfGoggleHomeBinding((CoordinatorLayout) rootView, appbarLayout,
          collapsingToolbar, coordinatorLayout, filterView, binding_includeHomeHeader, lytNoContent,
          lytNoFilter, lytNoInternet, rvRoutines, binding_viewNoContent,
          binding_viewNoFilterAvailable, binding_viewNoInternet);
    }
    // getResourceName gives the full package:id/name form, so a missing rvRoutines is named in the
    // message rather than shown as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
