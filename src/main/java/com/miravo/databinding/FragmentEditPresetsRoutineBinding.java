/*
 * Holds typed references to the views of the fragment_edit_presets_routine layout, so callers
 * reach them as fields instead of looking each one up. Either inflate overload turns the layout
 * resource into a view tree and hands its root to bind. bind looks up every required child id in a
 * fixed order, wraps the two nested sub-layouts in their own binding types, and passes everything
 * to the private constructor. Instances are only built through bind, so every field is non-null
 * once a binding exists, and a layout lacking any listed id fails at bind time rather than at
 * first use.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Immutable after construction: every field is final and set once by the private constructor, so a
 * binding reflects the view tree as it stood when bind ran.
 */
public final class FragmentEditPresetsRoutineBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout only after all lookups succeed, so a different root type throws
   * ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReorder;

  @NonNull
  public final MaterialButton btnSyncChanges;

  @NonNull
  public final ConstraintLayout constSyncedPresets;

  /**
   * A ConstraintLayout Group: changing its visibility applies to each view it references, so those
   * views can be shown or hidden as one unit.
   */
  @NonNull
  public final Group groupSyncChanges;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvSyncedPreset;

  @NonNull
  public final RecyclerView rvUnSyncedPresets;

  @NonNull
  public final AppCompatTextView txtSelection;

  @NonNull
  public final AppCompatTextView txtSyncTime;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtYourTheragun;

  @NonNull
  public final View view;

  /**
   * Held as a nested binding rather than a raw View, so the sub-layout's children are reached
   * through that object.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewNoContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  /**
   * Private, so bind is the only way in, and it has already null-checked every argument. Two
   * MaterialButtons and two RecyclerViews share types, so a swapped argument in bind would still
   * compile; keep the parameter order matching the call there.
   */
  private FragmentEditPresetsRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnReorder, @NonNull MaterialButton btnSyncChanges,
      @NonNull ConstraintLayout constSyncedPresets, @NonNull Group groupSyncChanges,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout lytNoContent,
      @NonNull LinearLayout lytNoInternet, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvSyncedPreset, @NonNull RecyclerView rvUnSyncedPresets,
      @NonNull AppCompatTextView txtSelection, @NonNull AppCompatTextView txtSyncTime,
      @NonNull AppCompatTextView txtTitle, @NonNull AppCompatTextView txtYourTheragun,
      @NonNull View view, @NonNull ViewContentLoadingErrorBinding viewNoContent,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.btnReorder = btnReorder;
    this.btnSyncChanges = btnSyncChanges;
    this.constSyncedPresets = constSyncedPresets;
    this.groupSyncChanges = groupSyncChanges;
    this.imgBack = imgBack;
    this.lytNoContent = lytNoContent;
    this.lytNoInternet = lytNoInternet;
    this.nestedScroll = nestedScroll;
    this.rvSyncedPreset = rvSyncedPreset;
    this.rvUnSyncedPresets = rvUnSyncedPresets;
    this.txtSelection = txtSelection;
    this.txtSyncTime = txtSyncTime;
    this.txtTitle = txtTitle;
    this.txtYourTheragun = txtYourTheragun;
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
  public static FragmentEditPresetsRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPresetsRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the inflater returns the layout's own root rather than the
    // parent; attaching is done by hand below. A non-null parent still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_edit_presets_routine, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPresetsRoutineBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup breaks out past the return with id still set to that view's
    // id, so only the first missing view is reported even if several are absent.
    missingId: {
      // Lookups follow field order; if both btnSyncChanges and txtTitle were absent, the message
      // would name btnSyncChanges.
      id = R.id.btnReorder;
      // findChildViewById searches the children of rootView, not rootView itself, and yields null
      // when nothing matches.
      MaterialButton btnReorder = ViewBindings.findChildViewById(rootView, id);
      if (btnReorder == null) {
        break missingId;
      }

      id = R.id.btnSyncChanges;
      MaterialButton btnSyncChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncChanges == null) {
        break missingId;
      }

      id = R.id.constSyncedPresets;
      ConstraintLayout constSyncedPresets = ViewBindings.findChildViewById(rootView, id);
      if (constSyncedPresets == null) {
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

      id = R.id.rvSyncedPreset;
      RecyclerView rvSyncedPreset = ViewBindings.findChildViewById(rootView, id);
      if (rvSyncedPreset == null) {
        break missingId;
      }

      id = R.id.rvUnSyncedPresets;
      RecyclerView rvUnSyncedPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvUnSyncedPresets == null) {
        break missingId;
      }

      id = R.id.txtSelection;
      AppCompatTextView txtSelection = ViewBindings.findChildViewById(rootView, id);
      if (txtSelection == null) {
        break missingId;
      }

      id = R.id.txtSyncTime;
      AppCompatTextView txtSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncTime == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtYourTheragun;
      AppCompatTextView txtYourTheragun = ViewBindings.findChildViewById(rootView, id);
      if (txtYourTheragun == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewNoContent;
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding always receives a non-null
      // sub-layout root; this class keeps the resulting binding, not the raw view.
      ViewContentLoadingErrorBinding binding_viewNoContent = ViewContentLoadingErrorBinding.bind(viewNoContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      return new FragmentEditPresetsRoutineBinding((ConstraintLayout) rootView, btnReorder,
          btnSyncChanges, constSyncedPresets, groupSyncChanges, imgBack, lytNoContent, lytNoInternet,
          nestedScroll, rvSyncedPreset, rvUnSyncedPresets, txtSelection, txtSyncTime, txtTitle,
          txtYourTheragun, view, binding_viewNoContent, binding_viewNoInternet);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
