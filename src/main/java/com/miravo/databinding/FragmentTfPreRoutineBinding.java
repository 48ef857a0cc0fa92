/*
 * Gives typed access to the views of the fragment_tf_pre_routine layout, so callers do not need
 * repeated findViewById calls. Both inflate overloads inflate the layout and pass its root to
 * bind. bind resolves 24 child ids in a fixed order, binds the two included sub-layouts through
 * their own binding classes, and hands everything to the private constructor. An instance holds no
 * state beyond its final fields, which are set once and never change. If a required view is
 * missing, or the root is not a ConstraintLayout, bind throws instead of returning a partly filled
 * binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomNestedScrollView;
import com.google.android.material.button.MaterialButton;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate, and
 * never carry unchecked fields.
 */
public final class FragmentTfPreRoutineBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as rootConstraint, because bind casts
   * the inflated root once for each.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBookmark;

  @NonNull
  public final MaterialButton btnPreferences;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final AppCompatImageView imgShadow;

  /**
   * This is a nested binding, not a view: its own fields reach the views of the included layout,
   * and its root is the view bind found under the includeHeaderView id.
   */
  @NonNull
  public final ViewRoutineOverviewHeaderBinding includeHeaderView;

  @NonNull
  public final AppCompatImageView ivRecommended;

  @NonNull
  public final AppCompatImageView ivTreatmentArea;

  @NonNull
  public final TextView lblRecommendedSubTitle;

  @NonNull
  public final TextView lblRecommendedTitle;

  @NonNull
  public final TextView lblTreatmentArea;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final CustomNestedScrollView nestedScroll;

  /**
   * Like includeHeaderView, this is a nested binding, built by the included layout's own bind from
   * the view under the preRoutinePlayState id.
   */
  @NonNull
  public final ViewPreRoutinePlayStateBinding preRoutinePlayState;

  @NonNull
  public final Group recommendedGroup;

  /**
   * This is not a looked-up child: bind fills it with the layout root itself, so rootConstraint
   * and getRoot() refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final Group treatmentAreaGroup;

  @NonNull
  public final AppCompatTextView tvAttachment;

  @NonNull
  public final AppCompatTextView tvRecommendedTitle;

  @NonNull
  public final AppCompatTextView tvTreatmentAreaTitle;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  /**
   * It is looked up under the snake_case id vertical_end_guideline, and the field name is that id
   * in camel case; verticalGuideline follows the same pattern with vertical_guideline.
   */
  @NonNull
  public final Guideline verticalEndGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final View viewTransparent;

  /**
   * It only stores its arguments; bind has already checked every lookup, so no field can be null
   * once an instance exists.
   */
  private FragmentTfPreRoutineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBookmark, @NonNull MaterialButton btnPreferences,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgCardView,
      @NonNull AppCompatImageView imgShadow,
      @NonNull ViewRoutineOverviewHeaderBinding includeHeaderView,
      @NonNull AppCompatImageView ivRecommended, @NonNull AppCompatImageView ivTreatmentArea,
      @NonNull TextView lblRecommendedSubTitle, @NonNull TextView lblRecommendedTitle,
      @NonNull TextView lblTreatmentArea, @NonNull LinearLayout lyStickyView,
      @NonNull CustomNestedScrollView nestedScroll,
      @NonNull ViewPreRoutinePlayStateBinding preRoutinePlayState, @NonNull Group recommendedGroup,
      @NonNull ConstraintLayout rootConstraint, @NonNull RecyclerView rvAttachments,
      @NonNull Group treatmentAreaGroup, @NonNull AppCompatTextView tvAttachment,
      @NonNull AppCompatTextView tvRecommendedTitle,
      @NonNull AppCompatTextView tvTreatmentAreaTitle, @NonNull AppCompatTextView txtDescriptions,
      @NonNull Guideline verticalEndGuideline, @NonNull Guideline verticalGuideline,
      @NonNull View viewTransparent) {
    this.rootView = rootView;
    this.btnBookmark = btnBookmark;
    this.btnPreferences = btnPreferences;
    this.imgBack = imgBack;
    this.imgCardView = imgCardView;
    this.imgShadow = imgShadow;
    this.includeHeaderView = includeHeaderView;
    this.ivRecommended = ivRecommended;
    this.ivTreatmentArea = ivTreatmentArea;
    this.lblRecommendedSubTitle = lblRecommendedSubTitle;
    this.lblRecommendedTitle = lblRecommendedTitle;
    this.lblTreatmentArea = lblTreatmentArea;
    this.lyStickyView = lyStickyView;
    this.nestedScroll = nestedScroll;
    this.preRoutinePlayState = preRoutinePlayState;
    this.recommendedGroup = recommendedGroup;
    this.rootConstraint = rootConstraint;
    this.rvAttachments = rvAttachments;
    this.treatmentAreaGroup = treatmentAreaGroup;
    this.tvAttachment = tvAttachment;
    this.tvRecommendedTitle = tvRecommendedTitle;
    this.tvTreatmentAreaTitle = tvTreatmentAreaTitle;
    this.txtDescriptions = txtDescriptions;
    this.verticalEndGuideline = verticalEndGuideline;
    this.verticalGuideline = verticalGuideline;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTfPreRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout_ attributes are not turned into
    // layout parameters for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTfPreRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root instead of parent, which bind needs; parent
    // is still given so it can generate layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_tf_pre_routine, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    // Attaching happens before binding, so if bind throws, the inflated root stays added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTfPreRoutineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBookmark;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast to the declared type, so a view of another class under this id fails with
      // ClassCastException rather than the missing-view error.
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnPreferences;
      MaterialButton btnPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferences == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.imgShadow;
      AppCompatImageView imgShadow = ViewBindings.findChildViewById(rootView, id);
      if (imgShadow == null) {
        break missingId;
      }

      id = R.id.includeHeaderView;
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      // It delegates to the included layout's own bind, which checks that layout's views; any
      // exception from there propagates from this call instead of going through the missingId
      // exit.
      ViewRoutineOverviewHeaderBinding binding_includeHeaderView = ViewRoutineOverviewHeaderBinding.bind(includeHeaderView);

      id = R.id.ivRecommended;
      AppCompatImageView ivRecommended = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommended == null) {
        break missingId;
      }

      id = R.id.ivTreatmentArea;
      AppCompatImageView ivTreatmentArea = ViewBindings.findChildViewById(rootView, id);
      if (ivTreatmentArea == null) {
        break missingId;
      }

      id = R.id.lblRecommendedSubTitle;
      TextView lblRecommendedSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblRecommendedSubTitle == null) {
        break missingId;
      }

      id = R.id.lblRecommendedTitle;
      TextView lblRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblRecommendedTitle == null) {
        break missingId;
      }

      id = R.id.lblTreatmentArea;
      TextView lblTreatmentArea = ViewBindings.findChildViewById(rootView, id);
      if (lblTreatmentArea == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      CustomNestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.preRoutinePlayState;
      // It is fetched as a plain View because only the included binding's bind needs it; that
      // binding decides the root type it expects.
      View preRoutinePlayState = ViewBindings.findChildViewById(rootView, id);
      if (preRoutinePlayState == null) {
        break missingId;
      }
      ViewPreRoutinePlayStateBinding binding_preRoutinePlayState = ViewPreRoutinePlayStateBinding.bind(preRoutinePlayState);

      id = R.id.recommendedGroup;
      Group recommendedGroup = ViewBindings.findChildViewById(rootView, id);
      if (recommendedGroup == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById skips it. The cast runs only after
      // the first 15 lookups succeed, so when an earlier view is also missing, the
      // NullPointerException is reported instead of a ClassCastException.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.rvAttachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.treatmentAreaGroup;
      Group treatmentAreaGroup = ViewBindings.findChildViewById(rootView, id);
      if (treatmentAreaGroup == null) {
        break missingId;
      }

      id = R.id.tvAttachment;
      AppCompatTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tvRecommendedTitle;
      AppCompatTextView tvRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedTitle == null) {
        break missingId;
      }

      id = R.id.tvTreatmentAreaTitle;
      AppCompatTextView tvTreatmentAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTreatmentAreaTitle == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.vertical_end_guideline;
      Guideline verticalEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalEndGuideline == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.viewTransparent;
      View viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // rootView gets the same object as rootConstraint. The arguments must follow the
      // constructor's parameter order exactly: several neighbours share a type, such as the image
      // views and text views, so a swap would still compile and silently misassign fields.
      return new FragmentTfPreRoutineBinding((ConstraintLayout) rootView, btnBookmark,
          btnPreferences, imgBack, imgCardView, imgShadow, binding_includeHeaderView, ivRecommended,
          ivTreatmentArea, lblRecommendedSubTitle, lblRecommendedTitle, lblTreatmentArea,
          lyStickyView, nestedScroll, binding_preRoutinePlayState, recommendedGroup,
          rootConstraint, rvAttachments, treatmentAreaGroup, tvAttachment, tvRecommendedTitle,
          tvTreatmentAreaTitle, txtDescriptions, verticalEndGuideline, verticalGuideline,
          viewTransparent);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into a
    // package:type/entry name; if the very first lookup fails, for example, the name ends in
    // id/btnBookmark.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised at bind time, so a layout lacking a required view never yields a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
