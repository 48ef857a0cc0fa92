/*
 * Gives the home activity typed access to every view in activity_home through one object built
 * from an inflated tree. Both inflate overloads create the tree from the layout and finish in
 * bind, which the caller may also call directly on an existing root. bind checks six required
 * children in turn, uses the root itself for constraintHome and turns the included progress bar
 * into a nested ViewProgressBarBinding. The first missing child stops construction with an
 * exception naming its id, so a returned instance never has a null looked-up field.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds typed references to the views in activity_home: the home activity: the home and floating
 * NavHostFragments, the bottom navigation and the progress header.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot for the host to pass to setContentView or a parent; it is the same object
   * as constraintHome.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final ConstraintLayout constraintHome;

  @NonNull
  public final ConstraintLayout lytProgressBar;

  @NonNull
  public final FragmentContainerView navHostFloating;

  @NonNull
  public final FragmentContainerView navHostHome;

  /**
   * Holds a binding for the included progress view, not the view itself; the view is found by id
   * and wrapped in bind.
   */
  @NonNull
  public final ViewProgressBarBinding viewProgressBar;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavView, @NonNull ConstraintLayout constraintHome,
      @NonNull ConstraintLayout lytProgressBar, @NonNull FragmentContainerView navHostFloating,
      @NonNull FragmentContainerView navHostHome, @NonNull ViewProgressBarBinding viewProgressBar) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.constraintHome = constraintHome;
    this.lytProgressBar = lytProgressBar;
    this.navHostFloating = navHostFloating;
    this.navHostHome = navHostHome;
    this.viewProgressBar = viewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards
    // with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first one that returns null breaks out of this block to
    // the exception below, skipping the rest.
    missingId: {
      id = R.id.bottomNavView;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      // Needs no lookup because the root is this view; the cast fails with ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout constraintHome = (ConstraintLayout) rootView;

      id = R.id.lytProgressBar;
      ConstraintLayout lytProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lytProgressBar == null) {
        break missingId;
      }

      id = R.id.navHostFloating;
      FragmentContainerView navHostFloating = ViewBindings.findChildViewById(rootView, id);
      if (navHostFloating == null) {
        break missingId;
      }

      id = R.id.navHostHome;
      FragmentContainerView navHostHome = ViewBindings.findChildViewById(rootView, id);
      if (navHostHome == null) {
        break missingId;
      }

      id = R.id.viewProgressBar;
      // Fetched as a plain View because only the nested binding built from it is stored.
      View viewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBar == null) {
        break missingId;
      }
      ViewProgressBarBinding binding_viewProgressBar = ViewProgressBarBinding.bind(viewProgressBar);

      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomNavView, constraintHome,
          lytProgressBar, navHostFloating, navHostHome, binding_viewProgressBar);
    }
    // Example: if bottomNavView, lytProgressBar and navHostFloating are found but navHostHome is
    // not, id still holds R.id.navHostHome, so the message ends with its full resource name such
    // as package:id/navHostHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
