/*
 * Maps the edit-device screen layout onto thirteen typed fields: a group, three image views, five
 * text views, a nested ConstraintLayout, a RecyclerView, a plain View, and the root again under
 * the name rootConstraint. inflate builds the view tree and delegates to bind. bind checks each
 * child by ID in declaration order and throws, naming the first absent one; the private
 * constructor runs only after every lookup succeeds.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentEditDeviceBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object as rootConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group addDeviceView;

  @NonNull
  public final AppCompatImageView ivAddNewDevice;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDeviceIcon;

  @NonNull
  public final TextView lblMyDevices;

  /**
   * A ConstraintLayout found by ID among the root's descendants, unlike rootConstraint, which is
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout primaryDeviceConstraint;

  /**
   * Refers to the root view itself, so this field and getRoot() yield the same instance.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvAddNewDevice;

  @NonNull
  public final TextView tvDeviceGeneration;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Typed as plain View, so any view class carrying ID view satisfies the lookup.
   */
  @NonNull
  public final View view;

  private FragmentEditDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group addDeviceView, @NonNull AppCompatImageView ivAddNewDevice,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDeviceIcon,
      @NonNull TextView lblMyDevices, @NonNull ConstraintLayout primaryDeviceConstraint,
      @NonNull ConstraintLayout rootConstraint, @NonNull RecyclerView rvDeviceList,
      @NonNull TextView tvAddNewDevice, @NonNull TextView tvDeviceGeneration,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvDeviceName, @NonNull View view) {
    this.rootView = rootView;
    this.addDeviceView = addDeviceView;
    this.ivAddNewDevice = ivAddNewDevice;
    this.ivBack = ivBack;
    this.ivDeviceIcon = ivDeviceIcon;
    this.lblMyDevices = lblMyDevices;
    this.primaryDeviceConstraint = primaryDeviceConstraint;
    this.rootConstraint = rootConstraint;
    this.rvDeviceList = rvDeviceList;
    this.tvAddNewDevice = tvAddNewDevice;
    this.tvDeviceGeneration = tvDeviceGeneration;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceName = tvDeviceName;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root instead of parent, which bind
    // needs. addView then attaches it, and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its ID in id, so a break leaves id naming the first view that was
    // not found; no later views are searched after that.
    missingId: {
      id = R.id.addDeviceView;
      Group addDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceView == null) {
        break missingId;
      }

      id = R.id.ivAddNewDevice;
      AppCompatImageView ivAddNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewDevice == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDeviceIcon;
      AppCompatImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.lblMyDevices;
      TextView lblMyDevices = ViewBindings.findChildViewById(rootView, id);
      if (lblMyDevices == null) {
        break missingId;
      }

      id = R.id.primaryDeviceConstraint;
      ConstraintLayout primaryDeviceConstraint = ViewBindings.findChildViewById(rootView, id);
      if (primaryDeviceConstraint == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is the layout root itself, and id is not
      // updated, so it is never the one reported. This cast and the one in the return throw
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tvAddNewDevice;
      TextView tvAddNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceGeneration;
      TextView tvDeviceGeneration = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGeneration == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // Looked up last, so a missing view here is reported only when all earlier children were
      // found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentEditDeviceBinding((ConstraintLayout) rootView, addDeviceView,
          ivAddNewDevice, ivBack, ivDeviceIcon, lblMyDevices, primaryDeviceConstraint,
          rootConstraint, rvDeviceList, tvAddNewDevice, tvDeviceGeneration, tvDeviceModel,
          tvDeviceName, view);
    }
    // Converts the numeric ID into its resource name for the message; the failure surfaces as a
    // NullPointerException rather than a dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
