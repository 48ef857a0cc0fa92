/*
 * Inflates item_routine_player_step, or binds a root that already exists, and stores two plain
 * views, two image views, a Guideline and three text views in final fields, with the root also
 * exposed as rootViews. Both inflate overloads end in bind, which checks each child in a fixed
 * order and constructs the object only once all of them are found. The first missing child raises
 * a NullPointerException that names its resource. A root that is not a ConstraintLayout throws
 * ClassCastException at the cast.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRoutinePlayerStepBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as rootViews.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is found by id like the other children. Because the type is plain View, bind only
   * requires that it exists and accepts any View subclass; dividerView works the same way.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivStepIcon;

  @NonNull
  public final AppCompatImageView progressBG;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views rather than showing
   * content, yet bind still requires it to be present.
   */
  @NonNull
  public final Guideline progressGuideline;

  @NonNull
  public final ConstraintLayout rootViews;

  @NonNull
  public final AppCompatTextView tvStepSubTitle;

  @NonNull
  public final AppCompatTextView tvStepTimer;

  @NonNull
  public final AppCompatTextView tvStepTitle;

  /**
   * The constructor is private, so instances come only from bind after every lookup succeeds.
   */
  private ItemRoutinePlayerStepBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull View dividerView, @NonNull AppCompatImageView ivStepIcon,
      @NonNull AppCompatImageView progressBG, @NonNull Guideline progressGuideline,
      @NonNull ConstraintLayout rootViews, @NonNull AppCompatTextView tvStepSubTitle,
      @NonNull AppCompatTextView tvStepTimer, @NonNull AppCompatTextView tvStepTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.dividerView = dividerView;
    this.ivStepIcon = ivStepIcon;
    this.progressBG = progressBG;
    this.progressGuideline = progressGuideline;
    this.rootViews = rootViews;
    this.tvStepSubTitle = tvStepSubTitle;
    this.tvStepTimer = tvStepTimer;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutinePlayerStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutinePlayerStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to addView below, and the parent only supplies layout params.
    // A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_routine_player_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutinePlayerStepBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so it still names the absent child after a break. If
    // bgView and tvStepTitle are both missing, bgView is reported because it is checked first.
    missingId: {
      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivStepIcon;
      AppCompatImageView ivStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStepIcon == null) {
        break missingId;
      }

      id = R.id.progressBG;
      AppCompatImageView progressBG = ViewBindings.findChildViewById(rootView, id);
      if (progressBG == null) {
        break missingId;
      }

      id = R.id.progressGuideline;
      Guideline progressGuideline = ViewBindings.findChildViewById(rootView, id);
      if (progressGuideline == null) {
        break missingId;
      }

      // This cast follows five lookups, so a missing one of those children is reported before a
      // wrong root type surfaces as a ClassCastException.
      ConstraintLayout rootViews = (ConstraintLayout) rootView;

      id = R.id.tvStepSubTitle;
      AppCompatTextView tvStepSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSubTitle == null) {
        break missingId;
      }

      id = R.id.tvStepTimer;
      AppCompatTextView tvStepTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTimer == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      AppCompatTextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      return new ItemRoutinePlayerStepBinding((ConstraintLayout) rootView, bgView, dividerView,
          ivStepIcon, progressBG, progressGuideline, rootViews, tvStepSubTitle, tvStepTimer,
          tvStepTitle);
    }
    // Builds a message such as "Missing required view with ID: com.miravo:id/tvStepTimer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
