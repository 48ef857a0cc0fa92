/*
 * Binds item_onboarding_routine, a ConstraintLayout root with twelve required children, to typed
 * final fields. The children are an icon card, two inner layouts, a plain divider, three images,
 * four text labels and a ConstraintLayout named lineview. Both inflate overloads end in bind,
 * which checks each child by id in a fixed order before building the instance. The first missing
 * child stops the search and is reported by resource name in a NullPointerException. container
 * holds the root itself rather than a child, so it and getRoot() share one object.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemOnboardingRoutineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardIcon;

  @NonNull
  public final ConstraintLayout constIcon;

  @NonNull
  public final ConstraintLayout constTextContent;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivCompleted;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final TextView lblMiddleText;

  @NonNull
  public final TextView lblRecommended;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ConstraintLayout lineview;

  private ItemOnboardingRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardIcon, @NonNull ConstraintLayout constIcon,
      @NonNull ConstraintLayout constTextContent, @NonNull ConstraintLayout container,
      @NonNull View dividerView, @NonNull AppCompatImageView ivCompleted,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivPlay,
      @NonNull TextView lblMiddleText, @NonNull TextView lblRecommended,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull ConstraintLayout lineview) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.constIcon = constIcon;
    this.constTextContent = constTextContent;
    this.container = container;
    this.dividerView = dividerView;
    this.ivCompleted = ivCompleted;
    this.ivIcon = ivIcon;
    this.ivPlay = ivPlay;
    this.lblMiddleText = lblMiddleText;
    this.lblRecommended = lblRecommended;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.lineview = lineview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params from the root's layout_ attributes are not applied
    // until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation so that bind receives the layout root, not the parent.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_onboarding_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingRoutineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twelve lookups run in the order below. When several views are absent, only the earliest one
    // in this order is reported.
    missingId: {
      id = R.id.cardIcon;
      CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.constIcon;
      ConstraintLayout constIcon = ViewBindings.findChildViewById(rootView, id);
      if (constIcon == null) {
        break missingId;
      }

      id = R.id.constTextContent;
      ConstraintLayout constTextContent = ViewBindings.findChildViewById(rootView, id);
      if (constTextContent == null) {
        break missingId;
      }

      // The root is cast here with no id assigned. A wrong root type is therefore detected only
      // when cardIcon, constIcon and constTextContent are all present. If one of them is missing,
      // the missing-view exception comes first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dividerView;
      // As a plain View this step can fail only on an absent id, never on a type mismatch.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivCompleted;
      // Each typed lookup casts its result on assignment. A view with this id but another class
      // throws ClassCastException here rather than taking the break.
      AppCompatImageView ivCompleted = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleted == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.lblMiddleText;
      TextView lblMiddleText = ViewBindings.findChildViewById(rootView, id);
      if (lblMiddleText == null) {
        break missingId;
      }

      id = R.id.lblRecommended;
      TextView lblRecommended = ViewBindings.findChildViewById(rootView, id);
      if (lblRecommended == null) {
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

      id = R.id.lineview;
      ConstraintLayout lineview = ViewBindings.findChildViewById(rootView, id);
      if (lineview == null) {
        break missingId;
      }

      // The second cast of the root cannot fail after the one that filled container. Both fields
      // and getRoot() therefore refer to the same object.
      return new ItemOnboardingRoutineBinding((ConstraintLayout) rootView, cardIcon, constIcon,
          constTextContent, container, dividerView, ivCompleted, ivIcon, ivPlay, lblMiddleText,
          lblRecommended, lblSubText, lblTitle, lineview);
    }
    // Example: with every view present except lblRecommended and lineview, the break at
    // lblRecommended leaves its id in id. Only lblRecommended appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
