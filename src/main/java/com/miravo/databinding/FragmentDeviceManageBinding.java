/*
 * Wraps the fragment_device_manage layout in an object whose final fields give typed access to
 * each of its required views. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated tree to bind, and both paths end in bind. bind resolves
 * every id in field order, stops at the first absent id and throws with its resource name;
 * otherwise it hands all found views to the private constructor. A binding therefore never exists
 * with a null field, and each field keeps pointing at the same view for the binding's lifetime.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds no state beyond the view references and does no work after construction; all behaviour
 * lies in the static factory methods.
 */
public final class FragmentDeviceManageBinding implements ViewBinding {
  /**
   * Not exposed as a field; getRoot returns it. It is the view bind received, cast to
   * ConstraintLayout, and nothing else in the class writes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever view class the layout puts under this id is accepted without
   * a cast failure.
   */
  @NonNull
  public final View backgroundView;

  /**
   * All fields from here on are public, final and set only in the constructor, so callers may read
   * them freely but can never swap in a different view.
   */
  @NonNull
  public final MaterialButton btnAddNewDevice;

  @NonNull
  public final MaterialButton btnDeviceLocked;

  @NonNull
  public final MaterialButton btnEditRoutine;

  @NonNull
  public final MaterialButton btnQuickStart;

  @NonNull
  public final MaterialButton btnRetryConnecting;

  @NonNull
  public final ConstraintLayout constraintDeviceLocked;

  @NonNull
  public final ConstraintLayout deviceStateContainer;

  /**
   * Group is a ConstraintLayout helper that refers to other views by id rather than containing
   * them, so changing its visibility changes the visibility of every referenced view at once.
   */
  @NonNull
  public final Group groupBleActionControls;

  @NonNull
  public final Group groupBleControls;

  @NonNull
  public final Group groupBleSlaveDeviceStatus;

  /**
   * The thirteen AppCompatImageView fields from here to ivLockView are each resolved by a separate
   * lookup in bind; none is derived from another.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDevice1;

  @NonNull
  public final AppCompatImageView ivDevice1BLE;

  @NonNull
  public final AppCompatImageView ivDevice1BatteryStatus;

  @NonNull
  public final AppCompatImageView ivDevice2;

  @NonNull
  public final AppCompatImageView ivDevice2BLE;

  @NonNull
  public final AppCompatImageView ivDevice2BatteryStatus;

  @NonNull
  public final AppCompatImageView ivDeviceBLELock;

  @NonNull
  public final AppCompatImageView ivDeviceBatteryStatusLock;

  @NonNull
  public final AppCompatImageView ivDeviceIcon;

  @NonNull
  public final AppCompatImageView ivDeviceNotificationDot;

  @NonNull
  public final AppCompatImageView ivEditMenu;

  @NonNull
  public final AppCompatImageView ivLockView;

  /**
   * Declared as TextView rather than an AppCompat or Material type, so any TextView subclass in
   * the layout satisfies the lookup for this id.
   */
  @NonNull
  public final TextView lblCurrentDevice;

  @NonNull
  public final TextView lblSelectDevice;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ConstraintLayout primaryDeviceConstraint;

  /**
   * Found by its own id lookup rather than taken from the cast root, so it need not be the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  /**
   * bind only looks this view up and attaches no adapter, so the list's content is up to the code
   * that uses the binding.
   */
  @NonNull
  public final RecyclerView rvDeviceList;

  /**
   * Another nested ConstraintLayout resolved by id; nothing in this class ties it to nestedScroll,
   * whose lookup is independent.
   */
  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final TextView tvDevice1BatteryPercentage;

  @NonNull
  public final TextView tvDevice1State;

  @NonNull
  public final TextView tvDevice2BatteryPercentage;

  @NonNull
  public final TextView tvDevice2State;

  @NonNull
  public final TextView tvDeviceBatteryPercentageLock;

  /**
   * The only MaterialTextView field; a plain TextView under this id would make the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvDeviceLocked;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Only bind calls this constructor. Many neighbouring parameters share a type, so a reordered
   * argument would still compile. Adding or removing a view means changing together the field,
   * this parameter list, its assignment, the lookup in bind and the call that ends bind.
   */
  private FragmentDeviceManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull MaterialButton btnAddNewDevice,
      @NonNull MaterialButton btnDeviceLocked, @NonNull MaterialButton btnEditRoutine,
      @NonNull MaterialButton btnQuickStart, @NonNull MaterialButton btnRetryConnecting,
      @NonNull ConstraintLayout constraintDeviceLocked,
      @NonNull ConstraintLayout deviceStateContainer, @NonNull Group groupBleActionControls,
      @NonNull Group groupBleControls, @NonNull Group groupBleSlaveDeviceStatus,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivDevice1,
      @NonNull AppCompatImageView ivDevice1BLE,
      @NonNull AppCompatImageView ivDevice1BatteryStatus, @NonNull AppCompatImageView ivDevice2,
      @NonNull AppCompatImageView ivDevice2BLE,
      @NonNull AppCompatImageView ivDevice2BatteryStatus,
      @NonNull AppCompatImageView ivDeviceBLELock,
      @NonNull AppCompatImageView ivDeviceBatteryStatusLock,
      @NonNull AppCompatImageView ivDeviceIcon,
      @NonNull AppCompatImageView ivDeviceNotificationDot,
      @NonNull AppCompatImageView ivEditMenu, @NonNull AppCompatImageView ivLockView,
      @NonNull TextView lblCurrentDevice, @NonNull TextView lblSelectDevice,
      @NonNull NestedScrollView nestedScroll,
      @NonNull ConstraintLayout primaryDeviceConstraint,
      @NonNull ConstraintLayout rootConstraint, @NonNull RecyclerView rvDeviceList,
      @NonNull ConstraintLayout scrollContainer,
      @NonNull TextView tvDevice1BatteryPercentage, @NonNull TextView tvDevice1State,
      @NonNull TextView tvDevice2BatteryPercentage, @NonNull TextView tvDevice2State,
      @NonNull TextView tvDeviceBatteryPercentageLock,
      @NonNull MaterialTextView tvDeviceLocked, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.btnAddNewDevice = btnAddNewDevice;
    this.btnDeviceLocked = btnDeviceLocked;
    this.btnEditRoutine = btnEditRoutine;
    this.btnQuickStart = btnQuickStart;
    this.btnRetryConnecting = btnRetryConnecting;
    this.constraintDeviceLocked = constraintDeviceLocked;
    this.deviceStateContainer = deviceStateContainer;
    this.groupBleActionControls = groupBleActionControls;
    this.groupBleControls = groupBleControls;
    this.groupBleSlaveDeviceStatus = groupBleSlaveDeviceStatus;
    this.ivClose = ivClose;
    this.ivDevice1 = ivDevice1;
    this.ivDevice1BLE = ivDevice1BLE;
    this.ivDevice1BatteryStatus = ivDevice1BatteryStatus;
    this.ivDevice2 = ivDevice2;
    this.ivDevice2BLE = ivDevice2BLE;
    this.ivDevice2BatteryStatus = ivDevice2BatteryStatus;
    this.ivDeviceBLELock = ivDeviceBLELock;
    this.ivDeviceBatteryStatusLock = ivDeviceBatteryStatusLock;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivDeviceNotificationDot = ivDeviceNotificationDot;
    this.ivEditMenu = ivEditMenu;
    this.ivLockView = ivLockView;
    this.lblCurrentDevice = lblCurrentDevice;
    this.lblSelectDevice = lblSelectDevice;
    this.nestedScroll = nestedScroll;
    this.primaryDeviceConstraint = primaryDeviceConstraint;
    this.rootConstraint = rootConstraint;
    this.rvDeviceList = rvDeviceList;
    this.scrollContainer = scrollContainer;
    this.tvDevice1BatteryPercentage = tvDevice1BatteryPercentage;
    this.tvDevice1State = tvDevice1State;
    this.tvDevice2BatteryPercentage = tvDevice2BatteryPercentage;
    this.tvDevice2State = tvDevice2State;
    this.tvDeviceBatteryPercentageLock = tvDeviceBatteryPercentageLock;
    this.tvDeviceLocked = tvDeviceLocked;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceName = tvDeviceName;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ attributes of the layout's root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here: passing true to the inflater would make it return parent
    // instead of the inflated view, and bind needs the inflated view. parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_device_manage, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    // bind performs all the checks, so a binding made by inflate carries the same guarantees as
    // one made directly by bind.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceManageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field order, so only the first absent id is reported. If both btnQuickStart
      // and tvDeviceName are missing, the message names btnQuickStart and tvDeviceName is never
      // looked up.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btnAddNewDevice;
      // findChildViewById is generic and the declared type decides the cast, so a view of the
      // wrong class under a known id throws ClassCastException here instead of reaching the
      // missing-view path.
      MaterialButton btnAddNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewDevice == null) {
        break missingId;
      }

      id = R.id.btnDeviceLocked;
      MaterialButton btnDeviceLocked = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceLocked == null) {
        break missingId;
      }

      id = R.id.btnEditRoutine;
      MaterialButton btnEditRoutine = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRoutine == null) {
        break missingId;
      }

      id = R.id.btnQuickStart;
      MaterialButton btnQuickStart = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickStart == null) {
        break missingId;
      }

      id = R.id.btnRetryConnecting;
      MaterialButton btnRetryConnecting = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryConnecting == null) {
        break missingId;
      }

      id = R.id.constraintDeviceLocked;
      ConstraintLayout constraintDeviceLocked = ViewBindings.findChildViewById(rootView, id);
      if (constraintDeviceLocked == null) {
        break missingId;
      }

      id = R.id.deviceStateContainer;
      ConstraintLayout deviceStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateContainer == null) {
        break missingId;
      }

      // Group helpers are resolved by id exactly like ordinary views, so a layout without these
      // groups also fails binding.
      id = R.id.groupBleActionControls;
      Group groupBleActionControls = ViewBindings.findChildViewById(rootView, id);
      if (groupBleActionControls == null) {
        break missingId;
      }

      id = R.id.groupBleControls;
      Group groupBleControls = ViewBindings.findChildViewById(rootView, id);
      if (groupBleControls == null) {
        break missingId;
      }

      id = R.id.groupBleSlaveDeviceStatus;
      Group groupBleSlaveDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupBleSlaveDeviceStatus == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDevice1;
      AppCompatImageView ivDevice1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice1 == null) {
        break missingId;
      }

      id = R.id.ivDevice1BLE;
      AppCompatImageView ivDevice1BLE = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice1BLE == null) {
        break missingId;
      }

      id = R.id.ivDevice1BatteryStatus;
      AppCompatImageView ivDevice1BatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice1BatteryStatus == null) {
        break missingId;
      }

      id = R.id.ivDevice2;
      AppCompatImageView ivDevice2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice2 == null) {
        break missingId;
      }

      id = R.id.ivDevice2BLE;
      AppCompatImageView ivDevice2BLE = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice2BLE == null) {
        break missingId;
      }

      id = R.id.ivDevice2BatteryStatus;
      AppCompatImageView ivDevice2BatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice2BatteryStatus == null) {
        break missingId;
      }

      id = R.id.ivDeviceBLELock;
      AppCompatImageView ivDeviceBLELock = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBLELock == null) {
        break missingId;
      }

      id = R.id.ivDeviceBatteryStatusLock;
      AppCompatImageView ivDeviceBatteryStatusLock = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBatteryStatusLock == null) {
        break missingId;
      }

      id = R.id.ivDeviceIcon;
      AppCompatImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ivDeviceNotificationDot;
      AppCompatImageView ivDeviceNotificationDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceNotificationDot == null) {
        break missingId;
      }

      id = R.id.ivEditMenu;
      AppCompatImageView ivEditMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMenu == null) {
        break missingId;
      }

      id = R.id.ivLockView;
      AppCompatImageView ivLockView = ViewBindings.findChildViewById(rootView, id);
      if (ivLockView == null) {
        break missingId;
      }

      id = R.id.lblCurrentDevice;
      TextView lblCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrentDevice == null) {
        break missingId;
      }

      id = R.id.lblSelectDevice;
      TextView lblSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (lblSelectDevice == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.primaryDeviceConstraint;
      ConstraintLayout primaryDeviceConstraint = ViewBindings.findChildViewById(rootView, id);
      if (primaryDeviceConstraint == null) {
        break missingId;
      }

      // A separate lookup from the root cast in the return below; this field and getRoot may refer
      // to different views.
      id = R.id.rootConstraint;
      ConstraintLayout rootConstraint = ViewBindings.findChildViewById(rootView, id);
      if (rootConstraint == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ConstraintLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvDevice1BatteryPercentage;
      TextView tvDevice1BatteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice1BatteryPercentage == null) {
        break missingId;
      }

      id = R.id.tvDevice1State;
      TextView tvDevice1State = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice1State == null) {
        break missingId;
      }

      id = R.id.tvDevice2BatteryPercentage;
      TextView tvDevice2BatteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice2BatteryPercentage == null) {
        break missingId;
      }

      id = R.id.tvDevice2State;
      TextView tvDevice2State = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice2State == null) {
        break missingId;
      }

      id = R.id.tvDeviceBatteryPercentageLock;
      TextView tvDeviceBatteryPercentageLock = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBatteryPercentageLock == null) {
        break missingId;
      }

      id = R.id.tvDeviceLocked;
      MaterialTextView tvDeviceLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLocked == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required id resolved.
      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup has succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentDeviceManageBinding((ConstraintLayout) rootView, backgroundView,
          btnAddNewDevice, btnDeviceLocked, btnEditRoutine, btnQuickStart, btnRetryConnecting,
          constraintDeviceLocked, deviceStateContainer, groupBleActionControls, groupBleControls,
          groupBleSlaveDeviceStatus, ivClose, ivDevice1, ivDevice1BLE, ivDevice1BatteryStatus,
          ivDevice2, ivDevice2BLE, ivDevice2BatteryStatus, ivDeviceBLELock,
          ivDeviceBatteryStatusLock, ivDeviceIcon, ivDeviceNotificationDot, ivEditMenu, ivLockView,
          lblCurrentDevice, lblSelectDevice, nestedScroll, primaryDeviceConstraint,
          rootConstraint, rvDeviceList, scrollContainer, tvDevice1BatteryPercentage,
          tvDevice1State, tvDevice2BatteryPercentage, tvDevice2State,
          tvDeviceBatteryPercentageLock, tvDeviceLocked, tvDeviceModel, tvDeviceName);
    }
    // getResourceName gives the package-qualified form, so a missing tvDeviceName appears as a
    // name ending in id/tvDeviceName.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout that lacks a view fails here with its name instead of
    // leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
