/*
 * Holds typed references to the views of the fragment_saved layout, six of which are the roots of
 * included layouts wrapped in their own bindings. Either inflate overload creates the layout and
 * passes its root to bind, which looks up each required child by id in a fixed order; the first
 * one missing ends the search and is reported by resource name. For an included layout, bind finds
 * its root view and delegates to that layout's bind, storing the nested binding instead of the raw
 * view. The root must be a ConstraintLayout and is kept both privately for getRoot and as
 * constraintLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnEdit;

  /**
   * Not filled by an id lookup: bind sets it by casting the root view, so it always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references; here it is looked up
   * like any other child, so its id must exist in the layout.
   */
  @NonNull
  public final Group groupBleSection;

  @NonNull
  public final Group groupPresets;

  @NonNull
  public final LinearLayout linPresets;

  @NonNull
  public final LinearLayout linSaved;

  @NonNull
  public final LinearLayout lytErrorContent;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoContentSaved;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final LinearLayout lytPresetNoInternet;

  @NonNull
  public final LinearLayout lytSyncDevicePreset;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvPresets;

  @NonNull
  public final RecyclerView rvSaved;

  @NonNull
  public final AppCompatTextView txtDeviceName;

  @NonNull
  public final AppCompatTextView txtHeader;

  @NonNull
  public final AppCompatTextView txtSavedRoutine;

  @NonNull
  public final AppCompatTextView txtSyncTime;

  /**
   * From here on the fields hold bindings of included layouts, not views; the included root is
   * reached through each binding's getRoot and its children through that binding's own fields.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewErrorContent;

  @NonNull
  public final ViewSavedBinding viewNoContent;

  @NonNull
  public final ViewNoSavedRoutineSmallBinding viewNoContentSaved;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  @NonNull
  public final ViewNoInternetSmallBinding viewPresetNoInternet;

  @NonNull
  public final ViewSyncPresetsSmallBinding viewSyncDevicePreset;

  /**
   * Private, so instances come only from bind after every lookup and every nested bind has
   * succeeded, which keeps each NonNull field annotation true.
   */
  private FragmentSavedBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnEdit,
      @NonNull ConstraintLayout constraintLayout, @NonNull Group groupBleSection,
      @NonNull Group groupPresets, @NonNull LinearLayout linPresets,
      @NonNull LinearLayout linSaved, @NonNull LinearLayout lytErrorContent,
      @NonNull LinearLayout lytNoContent, @NonNull LinearLayout lytNoContentSaved,
      @NonNull LinearLayout lytNoInternet, @NonNull LinearLayout lytPresetNoInternet,
      @NonNull LinearLayout lytSyncDevicePreset, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvPresets, @NonNull RecyclerView rvSaved,
      @NonNull AppCompatTextView txtDeviceName, @NonNull AppCompatTextView txtHeader,
      @NonNull AppCompatTextView txtSavedRoutine, @NonNull AppCompatTextView txtSyncTime,
      @NonNull ViewContentLoadingErrorBinding viewErrorContent,
      @NonNull ViewSavedBinding viewNoContent,
      @NonNull ViewNoSavedRoutineSmallBinding viewNoContentSaved,
      @NonNull ViewNoInternetBinding viewNoInternet,
      @NonNull ViewNoInternetSmallBinding viewPresetNoInternet,
      @NonNull ViewSyncPresetsSmallBinding viewSyncDevicePreset) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.constraintLayout = constraintLayout;
    this.groupBleSection = groupBleSection;
    this.groupPresets = groupPresets;
    this.linPresets = linPresets;
    this.linSaved = linSaved;
    this.lytErrorContent = lytErrorContent;
    this.lytNoContent = lytNoContent;
    this.lytNoContentSaved = lytNoContentSaved;
    this.lytNoInternet = lytNoInternet;
    this.lytPresetNoInternet = lytPresetNoInternet;
    this.lytSyncDevicePreset = lytSyncDevicePreset;
    this.nestedScroll = nestedScroll;
    this.rvPresets = rvPresets;
    this.rvSaved = rvSaved;
    this.txtDeviceName = txtDeviceName;
    this.txtHeader = txtHeader;
    this.txtSavedRoutine = txtSavedRoutine;
    this.txtSyncTime = txtSyncTime;
    this.viewErrorContent = viewErrorContent;
    this.viewNoContent = viewNoContent;
    this.viewNoContentSaved = viewNoContentSaved;
    this.viewNoInternet = viewNoInternet;
    this.viewPresetNoInternet = viewPresetNoInternet;
    this.viewSyncDevicePreset = viewSyncDevicePreset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller adds it to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // rather than the layout's root; the parent still supplies layout params, and attaching is
    // done by hand below so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_saved, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, otherwise addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups run in this order and stop at the first null, so with several views missing only the
    // earliest is named; with both linSaved and txtHeader absent, the message names linSaved.
    missingId: {
      id = R.id.btnEdit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      // The cast is not guarded by the labeled block: a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error, and only after btnEdit was found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.groupBleSection;
      Group groupBleSection = ViewBindings.findChildViewById(rootView, id);
      if (groupBleSection == null) {
        break missingId;
      }

      id = R.id.groupPresets;
      Group groupPresets = ViewBindings.findChildViewById(rootView, id);
      if (groupPresets == null) {
        break missingId;
      }

      id = R.id.linPresets;
      LinearLayout linPresets = ViewBindings.findChildViewById(rootView, id);
      if (linPresets == null) {
        break missingId;
      }

      id = R.id.linSaved;
      LinearLayout linSaved = ViewBindings.findChildViewById(rootView, id);
      if (linSaved == null) {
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

      id = R.id.lytNoContentSaved;
      LinearLayout lytNoContentSaved = ViewBindings.findChildViewById(rootView, id);
      if (lytNoContentSaved == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.lytPresetNoInternet;
      LinearLayout lytPresetNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytPresetNoInternet == null) {
        break missingId;
      }

      id = R.id.lytSyncDevicePreset;
      LinearLayout lytSyncDevicePreset = ViewBindings.findChildViewById(rootView, id);
      if (lytSyncDevicePreset == null) {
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

      id = R.id.rvSaved;
      RecyclerView rvSaved = ViewBindings.findChildViewById(rootView, id);
      if (rvSaved == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      AppCompatTextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtSavedRoutine;
      AppCompatTextView txtSavedRoutine = ViewBindings.findChildViewById(rootView, id);
      if (txtSavedRoutine == null) {
        break missingId;
      }

      id = R.id.txtSyncTime;
      AppCompatTextView txtSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncTime == null) {
        break missingId;
      }

      // Each included layout is first found as a plain View by its include id; only a successful
      // lookup reaches the nested bind, so a missing include is reported here under this method's
      // id.
      id = R.id.viewErrorContent;
      View viewErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorContent == null) {
        break missingId;
      }
      // Nothing here catches what the nested bind throws, so a failure inside the included layout
      // leaves this method at once and never reaches the missing-view report below.
      ViewContentLoadingErrorBinding viewBindingErrorContent = ViewContentLoadingErrorBinding.bind(viewErrorContent);

      id = R.id.viewNoContent;
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      ViewSavedBinding viewBindingNoContent = ViewSavedBinding.bind(viewNoContent);

      id = R.id.viewNoContentSaved;
      View viewNoContentSaved = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContentSaved == null) {
        break missingId;
      }
      ViewNoSavedRoutineSmallBinding viewBindingNoContentSaved = ViewNoSavedRoutineSmallBinding.bind(viewNoContentSaved);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding viewBindingNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      id = R.id.viewPresetNoInternet;
      View viewPresetNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewPresetNoInternet == null) {
        break missingId;
      }
      ViewNoInternetSmallBinding viewBindingPresetNoInternet = ViewNoInternetSmallBinding.bind(viewPresetNoInternet);

      id = R.id.viewSyncDevicePreset;
      View viewSyncDevicePreset = ViewBindings.findChildViewById(rootView, id);
      if (viewSyncDevicePreset == null) {
        break missingId;
      }
      // This is the last lookup; reordering these steps changes which id is named when more than
      // one view is missing.
      ViewSyncPresetsSmallBinding viewBindingSyncDevicePreset = ViewSyncPresetsSmallBinding.bind(viewSyncDevicePreset);

      // Passes the root twice, once as rootView and once as constraintLayout, and passes the six
      // nested bindings instead of the raw included views.
      return new FragmentSavedBinding((ConstraintLayout) rootView, btnEdit, constraintLayout,
          groupBleSection, groupPresets, linPresets, linSaved, lytErrorContent, lytNoContent,
          lytNoContentSaved, lytNoInternet, lytPresetNoInternet, lytSyncDevicePreset, nestedScroll,
          rvPresets, rvSaved, txtDeviceName, txtHeader, txtSavedRoutine, txtSyncTime,
          viewBindingErrorContent, viewBindingNoContent, viewBindingNoContentSaved, viewBindingNoInternet,
          viewBindingPresetNoInternet, viewBindingSyncDevicePreset);
    }
    // id still holds the value set just before the failed lookup, so the resource name is that of
    // the missing view; the compiler accepts id here because every break follows an assignment to
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in the package:type/entry form that
    // getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
