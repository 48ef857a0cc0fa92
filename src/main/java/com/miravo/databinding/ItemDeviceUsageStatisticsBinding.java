/*
 * Binds a usage-statistics row: a LinearLayoutCompat root that also serves as container, holding
 * five text views. Either inflate overload creates the row and hands it to bind. bind casts the
 * root and finds each text view by its snake_case id. It builds the binding only when all five
 * exist; otherwise it throws NullPointerException with the first missing id's name.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemDeviceUsageStatisticsBinding implements ViewBinding {
  /**
   * Private and returned through getRoot; it is the same object as container.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView lblCycle;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblDuration;

  @NonNull
  public final TextView lblPressure;

  @NonNull
  public final TextView lblTime;

  private ItemDeviceUsageStatisticsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull TextView lblCycle, @NonNull TextView lblDate,
      @NonNull TextView lblDuration, @NonNull TextView lblPressure, @NonNull TextView lblTime) {
    this.rootView = rootView;
    this.container = container;
    this.lblCycle = lblCycle;
    this.lblDate = lblDate;
    this.lblDuration = lblDuration;
    this.lblPressure = lblPressure;
    this.lblTime = lblTime;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceUsageStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the row comes back detached and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceUsageStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row root. When attachToParent is true, parent
    // must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.item_device_usage_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceUsageStatisticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast without a lookup. A root of another type throws
      // ClassCastException here, ahead of any missing-view error.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      // Layout ids are snake_case while fields are camelCase, so lbl_cycle fills lblCycle, and so
      // on. id is set before each lookup, so a break reports the first absent view; for example,
      // lbl_pressure when it and lbl_time are both missing.
      id = R.id.lbl_cycle;
      TextView lblCycle = ViewBindings.findChildViewById(rootView, id);
      if (lblCycle == null) {
        break missingId;
      }

      id = R.id.lbl_date;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lbl_duration;
      TextView lblDuration = ViewBindings.findChildViewById(rootView, id);
      if (lblDuration == null) {
        break missingId;
      }

      id = R.id.lbl_pressure;
      TextView lblPressure = ViewBindings.findChildViewById(rootView, id);
      if (lblPressure == null) {
        break missingId;
      }

      id = R.id.lbl_time;
      TextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views, so every argument passed here is
      // non-null.
      return new ItemDeviceUsageStatisticsBinding((LinearLayoutCompat) rootView, container,
          lblCycle, lblDate, lblDuration, lblPressure, lblTime);
    }
    // Reached only by a break; converts the int id into its full resource name so the message
    // identifies the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
