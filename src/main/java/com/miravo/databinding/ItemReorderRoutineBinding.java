/*
 * Inflates item_reorder_routine, or binds a root that already exists, and stores eleven descendant
 * views plus the root in final fields. Every inflate call ends in bind. bind checks the children
 * in a fixed order and calls the private constructor only when each one is found, so no field is
 * null. The first absent child stops binding with a NullPointerException that names its resource
 * id, while a root that is not a ConstraintLayout throws ClassCastException instead.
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

public final class ItemReorderRoutineBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as constraintMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is found by id under the root, unlike constraintMain, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout constDraggable;

  @NonNull
  public final LinearLayout constTextContent;

  /**
   * This field is an alias of the root, filled by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout constraintMain;

  @NonNull
  public final FlexboxLayout flexAttachment;

  @NonNull
  public final FlexboxLayout flexBottomContent;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView ivDragDrop;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblDuration;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView tvPosition;

  /**
   * The constructor is private, so instances come only from bind after all eleven lookups succeed.
   */
  private ItemReorderRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constDraggable, @NonNull LinearLayout constTextContent,
      @NonNull ConstraintLayout constraintMain, @NonNull FlexboxLayout flexAttachment,
      @NonNull FlexboxLayout flexBottomContent, @NonNull ImageView imgDot,
      @NonNull ImageView ivDragDrop, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView lblDuration, @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.constDraggable = constDraggable;
    this.constTextContent = constTextContent;
    this.constraintMain = constraintMain;
    this.flexAttachment = flexAttachment;
    this.flexBottomContent = flexBottomContent;
    this.imgDot = imgDot;
    this.ivDragDrop = ivDragDrop;
    this.ivIcon = ivIcon;
    this.lblDuration = lblDuration;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReorderRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReorderRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the explicit addView below, and the parent supplies only
    // layout params. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_reorder_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReorderRoutineBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break it still holds the missing child's
    // id. If constDraggable and tvPosition are both absent, constDraggable is reported because it
    // is checked first.
    missingId: {
      id = R.id.constDraggable;
      ConstraintLayout constDraggable = ViewBindings.findChildViewById(rootView, id);
      if (constDraggable == null) {
        break missingId;
      }

      id = R.id.constTextContent;
      LinearLayout constTextContent = ViewBindings.findChildViewById(rootView, id);
      if (constTextContent == null) {
        break missingId;
      }

      // This cast comes after two lookups. A missing constDraggable or constTextContent is
      // therefore reported before a wrong root type shows up as a ClassCastException.
      ConstraintLayout constraintMain = (ConstraintLayout) rootView;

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

      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.ivDragDrop;
      ImageView ivDragDrop = ViewBindings.findChildViewById(rootView, id);
      if (ivDragDrop == null) {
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

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      return new ItemReorderRoutineBinding((ConstraintLayout) rootView, constDraggable,
          constTextContent, constraintMain, flexAttachment, flexBottomContent, imgDot, ivDragDrop,
          ivIcon, lblDuration, lblSubText, lblTitle, tvPosition);
    }
    // Builds a message such as "Missing required view with ID: com.miravo:id/tvPosition".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
