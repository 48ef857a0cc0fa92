/*
 * Inflates the item_ra_zone_control layout, or takes a root that is already inflated, and stores
 * its check box, four text views and MinMaxSeekBar in final fields so callers need no findViewById
 * calls of their own. Both inflate overloads end in bind. bind looks up each required child by id
 * and calls the private constructor only after all of them are found, so every instance holds
 * non-null references. A missing child stops binding with a NullPointerException that names the
 * child's resource, and a root that is not a ConstraintLayout fails its cast with a
 * ClassCastException.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.speedbar.MinMaxSeekBar;

public final class ItemRaZoneControlBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as constraintView because bind passes
   * the one root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkZoneSwitch;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final AppCompatTextView lblMaxValue;

  @NonNull
  public final AppCompatTextView lblMinValue;

  @NonNull
  public final AppCompatTextView lblPressureValue;

  @NonNull
  public final AppCompatTextView lblZone;

  @NonNull
  public final MinMaxSeekBar seekBarZoneController;

  /**
   * The constructor is private, so instances only come from bind after every lookup has succeeded.
   */
  private ItemRaZoneControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkZoneSwitch, @NonNull ConstraintLayout constraintView,
      @NonNull AppCompatTextView lblMaxValue, @NonNull AppCompatTextView lblMinValue,
      @NonNull AppCompatTextView lblPressureValue, @NonNull AppCompatTextView lblZone,
      @NonNull MinMaxSeekBar seekBarZoneController) {
    this.rootView = rootView;
    this.chkZoneSwitch = chkZoneSwitch;
    this.constraintView = constraintView;
    this.lblMaxValue = lblMaxValue;
    this.lblMinValue = lblMinValue;
    this.lblPressureValue = lblPressureValue;
    this.lblZone = lblZone;
    this.seekBarZoneController = seekBarZoneController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaZoneControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaZoneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params are applied. Attaching is left to
    // addView below, so a null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_ra_zone_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaZoneControlBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break id still holds the missing resource.
    // The first missing child in this order is the one reported: if both chkZoneSwitch and lblZone
    // are absent, chkZoneSwitch is named.
    missingId: {
      id = R.id.chkZoneSwitch;
      AppCompatCheckBox chkZoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chkZoneSwitch == null) {
        break missingId;
      }

      // The root itself serves as constraintView. The cast throws ClassCastException for any other
      // root type, and this happens only after chkZoneSwitch has been found.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      id = R.id.lblMaxValue;
      AppCompatTextView lblMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (lblMaxValue == null) {
        break missingId;
      }

      id = R.id.lblMinValue;
      AppCompatTextView lblMinValue = ViewBindings.findChildViewById(rootView, id);
      if (lblMinValue == null) {
        break missingId;
      }

      id = R.id.lblPressureValue;
      AppCompatTextView lblPressureValue = ViewBindings.findChildViewById(rootView, id);
      if (lblPressureValue == null) {
        break missingId;
      }

      id = R.id.lblZone;
      AppCompatTextView lblZone = ViewBindings.findChildViewById(rootView, id);
      if (lblZone == null) {
        break missingId;
      }

      id = R.id.seekBarZoneController;
      MinMaxSeekBar seekBarZoneController = ViewBindings.findChildViewById(rootView, id);
      if (seekBarZoneController == null) {
        break missingId;
      }

      return new ItemRaZoneControlBinding((ConstraintLayout) rootView, chkZoneSwitch,
          constraintView, lblMaxValue, lblMinValue, lblPressureValue, lblZone,
          seekBarZoneController);
    }
    // Reports the full resource name, for example "Missing required view with ID:
    // com.miravo:id/lblZone", as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
