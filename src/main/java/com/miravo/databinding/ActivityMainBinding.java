/*
 * Lets the onboarding activity reach the views of activity_main through typed fields instead of id
 * lookups. Inflating creates the tree and then calls bind, which also works alone on a root
 * inflated some other way. bind uses the root as constraintMain, finds the progress layout, the
 * fragment container and the included progress bar, wraps the last in its own binding and builds
 * the instance. A missing child throws with the name of the id that failed, so no looked-up field
 * of a returned instance is null.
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

/**
 * Holds typed references to the views in activity_main: the onboarding activity: the progress
 * header over the NavHostFragment that hosts the main graph.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private; exposed through getRoot and the same object as constraintMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintMain;

  @NonNull
  public final ConstraintLayout lytProgressBar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * A nested binding whose view is found by id in bind and then wrapped, so its children are
   * reached through it.
   */
  @NonNull
  public final ViewProgressBarBinding viewProgressBar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMain, @NonNull ConstraintLayout lytProgressBar,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull ViewProgressBarBinding viewProgressBar) {
    this.rootView = rootView;
    this.constraintMain = constraintMain;
    this.lytProgressBar = lytProgressBar;
    this.navHostFragment = navHostFragment;
    this.viewProgressBar = viewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches through addView when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Records the id being looked up so that, after a failed lookup leaves the labeled block, the
    // message below names the right view.
    int id;
    missingId: {
      // The root stands in for constraintMain; the cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout constraintMain = (ConstraintLayout) rootView;

      id = R.id.lytProgressBar;
      ConstraintLayout lytProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lytProgressBar == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.viewProgressBar;
      View viewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBar == null) {
        break missingId;
      }
      // Runs only after the included view was found, so it is never called with null.
      ViewProgressBarBinding binding_viewProgressBar = ViewProgressBarBinding.bind(viewProgressBar);

      return new ActivityMainBinding((ConstraintLayout) rootView, constraintMain, lytProgressBar,
          navHostFragment, binding_viewProgressBar);
    }
    // Example: with lytProgressBar present but viewProgressBar absent, id holds
    // R.id.viewProgressBar when the block is left, and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
