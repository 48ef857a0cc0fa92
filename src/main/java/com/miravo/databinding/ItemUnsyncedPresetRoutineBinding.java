/*
 * Binds the item_unsynced_preset_routine layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up thirteen child views by id and passes them, with the root,
 * to the private constructor. All fields are final and set once, so an instance describes exactly
 * one inflated tree. A lookup that returns null stops bind with a NullPointerException naming that
 * id, so a caller either gets every view or an exception.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.flexbox.FlexboxLayout;

public final class ItemUnsyncedPresetRoutineBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind passes this same object as constDraggable, so both fields refer
   * to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constDraggable;

  @NonNull
  public final ConstraintLayout constraintViewHeader;

  @NonNull
  public final FlexboxLayout flexAttachment;

  @NonNull
  public final FlexboxLayout flexBottomContent;

  @NonNull
  public final View headerDividerView;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblDuration;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linTextContent;

  @NonNull
  public final AppCompatTextView txtHeader;

  private ItemUnsyncedPresetRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constDraggable, @NonNull ConstraintLayout constraintViewHeader,
      @NonNull FlexboxLayout flexAttachment, @NonNull FlexboxLayout flexBottomContent,
      @NonNull View headerDividerView, @NonNull ImageView imgDot, @NonNull ImageView ivCheck,
      @NonNull ImageView ivDownload, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView lblDuration, @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull LinearLayout linTextContent, @NonNull AppCompatTextView txtHeader) {
    this.rootView = rootView;
    this.constDraggable = constDraggable;
    this.constraintViewHeader = constraintViewHeader;
    this.flexAttachment = flexAttachment;
    this.flexBottomContent = flexBottomContent;
    this.headerDividerView = headerDividerView;
    this.imgDot = imgDot;
    this.ivCheck = ivCheck;
    this.ivDownload = ivDownload;
    this.ivIcon = ivIcon;
    this.lblDuration = lblDuration;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.linTextContent = linTextContent;
    this.txtHeader = txtHeader;
  }

  /**
   * Returns the ConstraintLayout the instance was built from, a narrower type than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnsyncedPresetRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnsyncedPresetRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent, while the attach step is left to the lines below. bind then runs the same way
    // whether or not the view was added.
    View root = inflater.inflate(R.layout.item_unsynced_preset_routine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnsyncedPresetRoutineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root itself serves as the draggable container. This cast runs before any lookup, so a
      // root that is not a ConstraintLayout throws ClassCastException before any missing child is
      // reported.
      ConstraintLayout constDraggable = (ConstraintLayout) rootView;

      // Each id is written into id before its lookup, so when a lookup returns null the break
      // leaves id holding exactly the id that was not found.
      id = R.id.constraintViewHeader;
      // findChildViewById searches below the root, so the root's own id is not matched here. A
      // null means the layout has no view with this id.
      ConstraintLayout constraintViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintViewHeader == null) {
        break missingId;
      }

      id = R.id.flexAttachment;
      FlexboxLayout flexAttachment = ViewBindings.findChildViewById(rootView, id);
      if (flexAttachment == null) {
        break missingId;
      }

      id = R.id.flexBottomContent;
      FlexboxLayout flexBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (flexBottomContent == null) {
        break missingId;
      }

      id = R.id.headerDividerView;
      View headerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (headerDividerView == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      // For example, if ivCheck is absent, the five lookups above succeed and id becomes
      // R.id.ivCheck. The break then fires here, and the later lookups never run.
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lblDuration;
      TextView lblDuration = ViewBindings.findChildViewById(rootView, id);
      if (lblDuration == null) {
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

      id = R.id.linTextContent;
      LinearLayout linTextContent = ViewBindings.findChildViewById(rootView, id);
      if (linTextContent == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root is passed twice, as rootView
      // and as constDraggable.
      return new ItemUnsyncedPresetRoutineBinding((ConstraintLayout) rootView, constDraggable,
          constraintViewHeader, flexAttachment, flexBottomContent, headerDividerView, imgDot,
          ivCheck, ivDownload, ivIcon, lblDuration, lblSubText, lblTitle, linTextContent, txtHeader);
    }
    // Turns the stored id into its resource name of the form package:id/entry, so for the ivCheck
    // case above the message ends with id/ivCheck. The local String shares its name with the block
    // label, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
