/*
 * Gives typed access to the item_saved_routine row. inflate builds the layout, and bind resolves
 * ten required children by ID below the ConstraintLayout root before the private constructor
 * stores them in final fields. constDraggable is not a child but the root itself, alongside the
 * private rootView that getRoot returns. The lookups run in a fixed order and stop at the first
 * one that returns null, whose ID then names the failure.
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

public final class ItemSavedRoutineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns it by casting rootView, so it is never null when a
   * binding exists.
   */
  @NonNull
  public final ConstraintLayout constDraggable;

  @NonNull
  public final FlexboxLayout flexAttachment;

  /**
   * Name kept as declared; the matching ID R.id.flextBottomContent must exist in the layout for
   * bind to succeed.
   */
  @NonNull
  public final FlexboxLayout flextBottomContent;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  /**
   * ViewBindings.findChildViewById returns a generic type. If the layout declares a view of an
   * incompatible class for this ID, the failure shows up as a ClassCastException at the assignment
   * in bind.
   */
  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final TextView lblDuration;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout linTextContent;

  @NonNull
  public final AppCompatTextView txtCombineTimeIconGenre;

  private ItemSavedRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constDraggable, @NonNull FlexboxLayout flexAttachment,
      @NonNull FlexboxLayout flextBottomContent, @NonNull AppCompatImageView imgCenterIcon,
      @NonNull ImageView imgDot, @NonNull AppCompatImageView ivIcon, @NonNull ImageView ivOption,
      @NonNull TextView lblDuration, @NonNull TextView lblTitle,
      @NonNull LinearLayout linTextContent,
      @NonNull AppCompatTextView txtCombineTimeIconGenre) {
    this.rootView = rootView;
    this.constDraggable = constDraggable;
    this.flexAttachment = flexAttachment;
    this.flextBottomContent = flextBottomContent;
    this.imgCenterIcon = imgCenterIcon;
    this.imgDot = imgDot;
    this.ivIcon = ivIcon;
    this.ivOption = ivOption;
    this.lblDuration = lblDuration;
    this.lblTitle = lblTitle;
    this.linTextContent = linTextContent;
    this.txtCombineTimeIconGenre = txtCombineTimeIconGenre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated for the root from a container and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavedRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating and attaching are split so that parent can supply layout params while
    // attachToParent decides whether addView runs. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_saved_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedRoutineBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast comes before any ID is set, so a root that is not a ConstraintLayout throws
      // ClassCastException before a single child is checked.
      ConstraintLayout constDraggable = (ConstraintLayout) rootView;

      id = R.id.flexAttachment;
      FlexboxLayout flexAttachment = ViewBindings.findChildViewById(rootView, id);
      if (flexAttachment == null) {
        break missingId;
      }

      id = R.id.flextBottomContent;
      FlexboxLayout flextBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (flextBottomContent == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = ViewBindings.findChildViewById(rootView, id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.lblDuration;
      TextView lblDuration = ViewBindings.findChildViewById(rootView, id);
      if (lblDuration == null) {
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

      // Last lookup; getting past it means all ten children were found.
      id = R.id.txtCombineTimeIconGenre;
      AppCompatTextView txtCombineTimeIconGenre = ViewBindings.findChildViewById(rootView, id);
      if (txtCombineTimeIconGenre == null) {
        break missingId;
      }

      // Both the cast root and constDraggable go to the constructor, so rootView and
      // constDraggable end up as one object.
      return new ItemSavedRoutineBinding((ConstraintLayout) rootView, constDraggable,
          flexAttachment, flextBottomContent, imgCenterIcon, imgDot, ivIcon, ivOption, lblDuration,
          lblTitle, linTextContent, txtCombineTimeIconGenre);
    }
    // id holds the ID of the lookup that broke out. For example, if imgDot is missing,
    // flexAttachment, flextBottomContent and imgCenterIcon were found first and the message names
    // imgDot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
