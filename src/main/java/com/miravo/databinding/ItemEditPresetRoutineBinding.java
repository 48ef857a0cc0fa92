/*
 * Gives typed access to the views of the item_edit_preset_routine layout, including two
 * FlexboxLayout containers from the flexbox library. inflate builds the view tree and passes its
 * root to bind, which assigns the root to constDraggable and resolves ten descendants by id in
 * declaration order. The private constructor runs only when all ten are found; otherwise the first
 * absent id is named in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ItemEditPresetRoutineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, set from the root rather than found by id.
   */
  @NonNull
  public final ConstraintLayout constDraggable;

  @NonNull
  public final FlexboxLayout flexAttachment;

  @NonNull
  public final FlexboxLayout flexBottomContent;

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

  /**
   * Takes the references that bind has verified and keeps them in final fields.
   */
  private ItemEditPresetRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constDraggable, @NonNull FlexboxLayout flexAttachment,
      @NonNull FlexboxLayout flexBottomContent, @NonNull ImageView imgDot,
      @NonNull ImageView ivCheck, @NonNull ImageView ivDownload, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView lblDuration, @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull LinearLayout linTextContent) {
    this.rootView = rootView;
    this.constDraggable = constDraggable;
    this.flexAttachment = flexAttachment;
    this.flexBottomContent = flexBottomContent;
    this.imgDot = imgDot;
    this.ivCheck = ivCheck;
    this.ivDownload = ivDownload;
    this.ivIcon = ivIcon;
    this.lblDuration = lblDuration;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.linTextContent = linTextContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPresetRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-specific layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPresetRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call and done below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit_preset_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPresetRoutineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // searched.
      ConstraintLayout constDraggable = (ConstraintLayout) rootView;

      id = R.id.flexAttachment;
      // The descendant search returns null for an absent id; a view of a different class with that
      // id throws ClassCastException at this assignment instead.
      FlexboxLayout flexAttachment = ViewBindings.findChildViewById(rootView, id);
      if (flexAttachment == null) {
        // Leaving the labeled block skips every later lookup and the constructor, with id still
        // set to R.id.flexAttachment.
        break missingId;
      }

      id = R.id.flexBottomContent;
      FlexboxLayout flexBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (flexBottomContent == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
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
        // Example: if lblTitle is absent, eight views have already been found, id holds
        // R.id.lblTitle, and linTextContent is never searched for.
        break missingId;
      }

      id = R.id.linTextContent;
      LinearLayout linTextContent = ViewBindings.findChildViewById(rootView, id);
      if (linTextContent == null) {
        break missingId;
      }

      // The second cast of the same root fills rootView; constDraggable refers to the identical
      // object.
      return new ItemEditPresetRoutineBinding((ConstraintLayout) rootView, constDraggable,
          flexAttachment, flexBottomContent, imgDot, ivCheck, ivDownload, ivIcon, lblDuration,
          lblSubText, lblTitle, linTextContent);
    }
    // The id becomes its full resource name, so the message identifies the view by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
