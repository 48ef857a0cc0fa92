/*
 * Inflates or wraps the item_tutorial_routine_completed layout and keeps typed references to
 * twelve child views: a button, two cards, a ConstraintLayout, three images, four text views and a
 * linear progress indicator. inflate hands the new root to bind, which resolves each child by id,
 * stops at the first absent one, throws an error naming it, and builds a binding only when all
 * twelve are present. Nothing is cached beyond these final references, so each bind call searches
 * the view tree again.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemTutorialRoutineCompletedBinding implements ViewBinding {
  /**
   * No public field refers to the root; callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnStartTutorial;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final ConstraintLayout constraintAttachment;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final AppCompatTextView txtStepsCompleted;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private so instances come only from bind, which has null-checked all twelve views before
   * calling it.
   */
  private ItemTutorialRoutineCompletedBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnStartTutorial, @NonNull CardView cardIcon,
      @NonNull ConstraintLayout constraintAttachment, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull MaterialCardView materialCardView,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull AppCompatTextView txtStepsCompleted, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnStartTutorial = btnStartTutorial;
    this.cardIcon = cardIcon;
    this.constraintAttachment = constraintAttachment;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.materialCardView = materialCardView;
    this.progressIndicator = progressIndicator;
    this.txtStepsCompleted = txtStepsCompleted;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialRoutineCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialRoutineCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent;
    // attaching happens through addView, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.item_tutorial_routine_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialRoutineCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the fields' alphabetical order, so when several views are absent the error
      // names whichever comes first in that order.
      id = R.id.btnStartTutorial;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view with this id but another class throws ClassCastException instead of
      // reaching the null check.
      MaterialButton btnStartTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTutorial == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.constraintAttachment;
      ConstraintLayout constraintAttachment = ViewBindings.findChildViewById(rootView, id);
      if (constraintAttachment == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.txtStepsCompleted;
      AppCompatTextView txtStepsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtStepsCompleted == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast happens only after all twelve checks pass, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error.
      return new ItemTutorialRoutineCompletedBinding((RelativeLayout) rootView, btnStartTutorial,
          cardIcon, constraintAttachment, ivBackground, ivClose, ivIcon, lblSubText, lblTitle,
          materialCardView, progressIndicator, txtStepsCompleted, txtTitle);
    }
    // Example: if the first nine lookups succeed and progressIndicator is absent, id is
    // R.id.progressIndicator, and the message reads the fixed prefix followed by that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
