/*
 * Wraps one inflated item_ra_cycle_preferences layout, whose root is a RelativeLayout, and holds
 * typed references to four child views plus a nested ItemRaCycleChildPreferencesBinding. The
 * inflate overloads build the tree and pass it to bind. bind resolves the children in a fixed
 * order and binds the row found under parentView through that class's own bind. It throws on the
 * first id it cannot find. Unlike the other bindings here, container is a separate child found by
 * id, not the root.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaCyclePreferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout childContainer;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Built by ItemRaCycleChildPreferencesBinding.bind on the view with id parentView; its fields
   * reach into that row's own children.
   */
  @NonNull
  public final ItemRaCycleChildPreferencesBinding parentView;

  @NonNull
  public final LinearLayout rvRaChildCyclePreferences;

  @NonNull
  public final View viewLine;

  private ItemRaCyclePreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout childContainer, @NonNull ConstraintLayout container,
      @NonNull ItemRaCycleChildPreferencesBinding parentView,
      @NonNull LinearLayout rvRaChildCyclePreferences, @NonNull View viewLine) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.container = container;
    this.parentView = parentView;
    this.rvRaChildCyclePreferences = rvRaChildCyclePreferences;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaCyclePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaCyclePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params from it. A true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_ra_cycle_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaCyclePreferencesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Only the first absent view is reported. The order is childContainer, container, parentView,
    // rvRaChildCyclePreferences, viewLine, so with container and viewLine both missing the message
    // names container.
    missingId: {
      id = R.id.childContainer;
      ConstraintLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.parentView;
      View parentView = ViewBindings.findChildViewById(rootView, id);
      if (parentView == null) {
        break missingId;
      }
      // The nested bind needs parentView to be a ConstraintLayout holding lblSubText,
      // lblTimeValue, lblTitle and radioDefault. If one of these is missing, the exception comes
      // from the nested call, names that inner id, and the lookups below never run.
      ItemRaCycleChildPreferencesBinding binding_parentView = ItemRaCycleChildPreferencesBinding.bind(parentView);

      id = R.id.rvRaChildCyclePreferences;
      LinearLayout rvRaChildCyclePreferences = ViewBindings.findChildViewById(rootView, id);
      if (rvRaChildCyclePreferences == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a RelativeLayout passes
      // all checks and then throws ClassCastException.
      return new ItemRaCyclePreferencesBinding((RelativeLayout) rootView, childContainer, container,
          binding_parentView, rvRaChildCyclePreferences, viewLine);
    }
    // The resource name gives the message the view's readable id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
