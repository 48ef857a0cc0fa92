/*
 * Turns the activity_firmware_upgrade layout into one object whose fields point straight at its
 * views, so callers need no casts or id lookups. Either inflate overload builds the view tree and
 * hands its root to bind, and bind can also be used alone on a tree inflated elsewhere. bind looks
 * up each required child, wraps the progress bar view in its own binding and passes everything to
 * the private constructor. A missing child ends construction with an exception, so each looked-up
 * field of a returned instance is non-null.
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
 * Holds typed references to the views in activity_firmware_upgrade: the activities that host one
 * navigation graph: the progress header over the NavHostFragment.
 */
public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which ViewBinding requires; it holds the same object
   * as constraintFirmware.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintFirmware;

  @NonNull
  public final ConstraintLayout lytProgressBar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * A nested binding rather than a view: bind finds the included view by id and wraps it, so the
   * header's own children are reached through this field.
   */
  @NonNull
  public final ViewProgressBarBinding viewProgressBar;

  private ActivityFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFirmware, @NonNull ConstraintLayout lytProgressBar,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull ViewProgressBarBinding viewProgressBar) {
    this.rootView = rootView;
    this.constraintFirmware = constraintFirmware;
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
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout parameters and
    // attaching happens through addView below; attachToParent true therefore needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that when a lookup fails and control leaves the
    // labeled block, the message below can name that id.
    int id;
    missingId: {
      // The root itself stands for constraintFirmware, so this cast throws ClassCastException
      // unless the layout's root is a ConstraintLayout.
      ConstraintLayout constraintFirmware = (ConstraintLayout) rootView;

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
      ViewProgressBarBinding binding_viewProgressBar = ViewProgressBarBinding.bind(viewProgressBar);

      return new ActivityFirmwareUpgradeBinding((ConstraintLayout) rootView, constraintFirmware,
          lytProgressBar, navHostFragment, binding_viewProgressBar);
    }
    // Example: if lytProgressBar is found but nav_host_fragment is not, id still holds
    // R.id.nav_host_fragment, so the message ends with that id's full resource name in
    // package:id/nav_host_fragment form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
