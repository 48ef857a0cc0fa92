/*
 * Wraps one inflated item_ra_cycle_child_preferences layout and holds typed references to its root
 * and four named children, so callers reach them without repeated lookups. Both inflate overloads
 * build the view tree and hand it to bind. bind resolves each child by id in a fixed order and
 * throws on the first one absent. bind can also be called on a view inflated elsewhere, as
 * ItemRaCyclePreferencesBinding does for the row under its parentView.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaCycleChildPreferencesBinding implements ViewBinding {
  /**
   * Root of the item. The same object is also exposed as container, because bind casts the root
   * itself rather than searching for a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final AppCompatTextView lblTimeValue;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  private ItemRaCycleChildPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView lblSubText,
      @NonNull AppCompatTextView lblTimeValue, @NonNull TextView lblTitle,
      @NonNull AppCompatRadioButton radioDefault) {
    this.rootView = rootView;
    this.container = container;
    this.lblSubText = lblSubText;
    this.lblTimeValue = lblTimeValue;
    this.lblTitle = lblTitle;
    this.radioDefault = radioDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the layout_ attributes on the root, so the caller must
   * set layout params if it needs them.
   */
  @NonNull
  public static ItemRaCycleChildPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaCycleChildPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies the root's layout params and
    // attaching happens in the next step. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_ra_cycle_child_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaCycleChildPreferencesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run lblSubText, lblTimeValue, lblTitle, radioDefault and stop at the first miss. If
    // both lblTitle and radioDefault are absent, the error names lblTitle.
    missingId: {
      // The root needs no lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, before any child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.lblSubText;
      TextView lblSubText = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText == null) {
        break missingId;
      }

      id = R.id.lblTimeValue;
      AppCompatTextView lblTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeValue == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      return new ItemRaCycleChildPreferencesBinding((ConstraintLayout) rootView, container,
          lblSubText, lblTimeValue, lblTitle, radioDefault);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
