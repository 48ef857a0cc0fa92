/*
 * Wraps one inflated item_ra_mode layout and holds typed references to its ConstraintLayout root
 * and ten public view fields, one of which is the root itself. Among the others are two containers
 * named bleContainer and nonBleContainer, plus icons, labels and a minutes text. The inflate
 * overloads build the tree and pass it to bind. bind checks nine child ids one by one and stops at
 * the first missing one, so the binding is only returned whole.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bleContainer;

  /**
   * Refers to the root itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ConstraintLayout nonBleContainer;

  @NonNull
  public final LinearLayout nonBleLayout;

  @NonNull
  public final AppCompatTextView txtMinutes;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ItemRaModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bleContainer, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivExpand, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull ConstraintLayout nonBleContainer, @NonNull LinearLayout nonBleLayout,
      @NonNull AppCompatTextView txtMinutes, @NonNull View view) {
    this.rootView = rootView;
    this.bleContainer = bleContainer;
    this.container = container;
    this.ivExpand = ivExpand;
    this.ivIcon = ivIcon;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.nonBleContainer = nonBleContainer;
    this.nonBleLayout = nonBleLayout;
    this.txtMinutes = txtMinutes;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored by LayoutInflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only sets the root's layout params.
    // Attaching is done below, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_ra_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaModeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order: bleContainer, ivExpand, ivIcon, lblSubText, lblTitle,
    // nonBleContainer, nonBleLayout, txtMinutes, view. With both ivIcon and txtMinutes absent, the
    // message names ivIcon.
    missingId: {
      id = R.id.bleContainer;
      ConstraintLayout bleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bleContainer == null) {
        break missingId;
      }

      // The root is taken as container with no search. This cast sits after the bleContainer
      // check, so a missing bleContainer is reported even when the root has the wrong type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lblSubText;
      TextView lblSubText = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.nonBleContainer;
      ConstraintLayout nonBleContainer = ViewBindings.findChildViewById(rootView, id);
      if (nonBleContainer == null) {
        break missingId;
      }

      id = R.id.nonBleLayout;
      LinearLayout nonBleLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonBleLayout == null) {
        break missingId;
      }

      id = R.id.txtMinutes;
      AppCompatTextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so every @NonNull field is set.
      return new ItemRaModeBinding((ConstraintLayout) rootView, bleContainer, container, ivExpand,
          ivIcon, lblSubText, lblTitle, nonBleContainer, nonBleLayout, txtMinutes, view);
    }
    // Builds a readable resource name from the id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
