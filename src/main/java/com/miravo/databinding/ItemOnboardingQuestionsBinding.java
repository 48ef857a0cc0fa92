/*
 * Binds item_onboarding_questions, a ConstraintLayout root with nine required children, to typed
 * final fields. The children include a checkbox, a header and an option container, two plain
 * dividers, an image and two text views. Callers inflate the layout through either inflate
 * overload or wrap an existing view with bind. bind finds the children one by one in a fixed order
 * and throws a NullPointerException naming the first one it cannot find. constraintView is not a
 * child: it is the root cast to ConstraintLayout, the same object getRoot() returns.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemOnboardingQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkQuestion;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final ConstraintLayout constraintViewHeader;

  @NonNull
  public final ConstraintLayout dividerContainer;

  /**
   * Typed as plain View, so any view class with this id is accepted. Only its presence is checked.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View headerDividerView;

  @NonNull
  public final AppCompatImageView imgActivity;

  @NonNull
  public final ConstraintLayout optionContainer;

  @NonNull
  public final AppCompatTextView txtHeader;

  @NonNull
  public final AppCompatTextView txtName;

  private ItemOnboardingQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkQuestion, @NonNull ConstraintLayout constraintView,
      @NonNull ConstraintLayout constraintViewHeader,
      @NonNull ConstraintLayout dividerContainer, @NonNull View dividerView,
      @NonNull View headerDividerView, @NonNull AppCompatImageView imgActivity,
      @NonNull ConstraintLayout optionContainer, @NonNull AppCompatTextView txtHeader,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.chkQuestion = chkQuestion;
    this.constraintView = constraintView;
    this.constraintViewHeader = constraintViewHeader;
    this.dividerContainer = dividerContainer;
    this.dividerView = dividerView;
    this.headerDividerView = headerDividerView;
    this.imgActivity = imgActivity;
    this.optionContainer = optionContainer;
    this.txtHeader = txtHeader;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root without layout params from a container until one is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. Attaching is a separate
    // addView so that bind always gets the layout root. That call needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_onboarding_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingQuestionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order of the blocks below. That order decides which id the exception
    // reports when several views are missing.
    missingId: {
      id = R.id.chkQuestion;
      AppCompatCheckBox chkQuestion = ViewBindings.findChildViewById(rootView, id);
      if (chkQuestion == null) {
        break missingId;
      }

      // The root is taken by cast, with no id set, because child lookups search only below the
      // root. A non-ConstraintLayout root throws ClassCastException here, after chkQuestion was
      // found.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      id = R.id.constraintViewHeader;
      ConstraintLayout constraintViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (constraintViewHeader == null) {
        break missingId;
      }

      id = R.id.dividerContainer;
      ConstraintLayout dividerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividerContainer == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Declared as View, so the only way this step fails is an absent id. No type mismatch can
      // occur.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.headerDividerView;
      View headerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (headerDividerView == null) {
        break missingId;
      }

      id = R.id.imgActivity;
      AppCompatImageView imgActivity = ViewBindings.findChildViewById(rootView, id);
      if (imgActivity == null) {
        break missingId;
      }

      id = R.id.optionContainer;
      ConstraintLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast again here. Since the earlier cast succeeded, this one cannot fail, and
      // rootView and constraintView end up the same object.
      return new ItemOnboardingQuestionsBinding((ConstraintLayout) rootView, chkQuestion,
          constraintView, constraintViewHeader, dividerContainer, dividerView, headerDividerView,
          imgActivity, optionContainer, txtHeader, txtName);
    }
    // Example: if the first four children are found but dividerView and txtName are both missing,
    // the break at dividerView leaves its id in id. The message names dividerView, and txtName
    // goes unreported until that view is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
