/*
 * Maps the view_vertical_slider layout, rooted at a ConstraintLayout, to seventeen typed fields:
 * plain bar and spacer Views, nested ConstraintLayouts, a title and a
 * MultiLineWrapContentWidthTextView value, a Group, six images, a LinearLayout and a CardView.
 * inflate creates the tree and bind resolves each ID beneath the root in field order, returning
 * the binding only when all sixteen lookups succeed and otherwise throwing a NullPointerException
 * that names the first missing ID. rootSliderView is the root itself, the same object getRoot
 * returns.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.MultiLineWrapContentWidthTextView;

public final class ViewVerticalSliderBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * barBackground, barProgress and spaceView are typed as plain View, so callers get only View
   * methods without casting.
   */
  @NonNull
  public final View barBackground;

  @NonNull
  public final View barProgress;

  @NonNull
  public final ConstraintLayout constraintControllerValue;

  @NonNull
  public final AppCompatTextView controllerTitle;

  @NonNull
  public final MultiLineWrapContentWidthTextView controllerValue;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing it
   * affects them together.
   */
  @NonNull
  public final Group groupUpDownIcon;

  @NonNull
  public final AppCompatImageView ivControllerLock;

  @NonNull
  public final AppCompatImageView ivRecommendedHigh;

  @NonNull
  public final AppCompatImageView ivRecommendedLow;

  @NonNull
  public final AppCompatImageView ivSliderDown;

  @NonNull
  public final AppCompatImageView ivSliderIcon;

  @NonNull
  public final AppCompatImageView ivSliderUp;

  @NonNull
  public final LinearLayout lyDividerContainer;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootSliderView;

  @NonNull
  public final ConstraintLayout sliderConstraint;

  @NonNull
  public final View spaceView;

  @NonNull
  public final CardView verticalSliderCard;

  /**
   * Only bind calls this, after every reference has been resolved, so each field is non-null once
   * an instance exists.
   */
  private ViewVerticalSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View barBackground, @NonNull View barProgress,
      @NonNull ConstraintLayout constraintControllerValue,
      @NonNull AppCompatTextView controllerTitle,
      @NonNull MultiLineWrapContentWidthTextView controllerValue, @NonNull Group groupUpDownIcon,
      @NonNull AppCompatImageView ivControllerLock,
      @NonNull AppCompatImageView ivRecommendedHigh,
      @NonNull AppCompatImageView ivRecommendedLow, @NonNull AppCompatImageView ivSliderDown,
      @NonNull AppCompatImageView ivSliderIcon, @NonNull AppCompatImageView ivSliderUp,
      @NonNull LinearLayout lyDividerContainer, @NonNull ConstraintLayout rootSliderView,
      @NonNull ConstraintLayout sliderConstraint, @NonNull View spaceView,
      @NonNull CardView verticalSliderCard) {
    this.rootView = rootView;
    this.barBackground = barBackground;
    this.barProgress = barProgress;
    this.constraintControllerValue = constraintControllerValue;
    this.controllerTitle = controllerTitle;
    this.controllerValue = controllerValue;
    this.groupUpDownIcon = groupUpDownIcon;
    this.ivControllerLock = ivControllerLock;
    this.ivRecommendedHigh = ivRecommendedHigh;
    this.ivRecommendedLow = ivRecommendedLow;
    this.ivSliderDown = ivSliderDown;
    this.ivSliderIcon = ivSliderIcon;
    this.ivSliderUp = ivSliderUp;
    this.lyDividerContainer = lyDividerContainer;
    this.rootSliderView = rootSliderView;
    this.sliderConstraint = sliderConstraint;
    this.spaceView = spaceView;
    this.verticalSliderCard = verticalSliderCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerticalSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view detached and means the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerticalSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout's own root rather than parent; when
    // parent is non-null it still supplies the layout params.
    View root = inflater.inflate(R.layout.view_vertical_slider, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerticalSliderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so breaking out of this block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.barBackground;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself.
      View barBackground = ViewBindings.findChildViewById(rootView, id);
      if (barBackground == null) {
        break missingId;
      }

      id = R.id.barProgress;
      View barProgress = ViewBindings.findChildViewById(rootView, id);
      if (barProgress == null) {
        break missingId;
      }

      id = R.id.constraintControllerValue;
      ConstraintLayout constraintControllerValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintControllerValue == null) {
        break missingId;
      }

      id = R.id.controllerTitle;
      AppCompatTextView controllerTitle = ViewBindings.findChildViewById(rootView, id);
      if (controllerTitle == null) {
        break missingId;
      }

      id = R.id.controllerValue;
      // The lookup's type is inferred from the assignment; a view of another class under this ID
      // throws ClassCastException rather than the missing-view exception.
      MultiLineWrapContentWidthTextView controllerValue = ViewBindings.findChildViewById(rootView, id);
      if (controllerValue == null) {
        break missingId;
      }

      id = R.id.groupUpDownIcon;
      // A Group is a View in the hierarchy, so it is found by ID like any other child.
      Group groupUpDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupUpDownIcon == null) {
        break missingId;
      }

      id = R.id.ivControllerLock;
      AppCompatImageView ivControllerLock = ViewBindings.findChildViewById(rootView, id);
      if (ivControllerLock == null) {
        break missingId;
      }

      id = R.id.ivRecommendedHigh;
      AppCompatImageView ivRecommendedHigh = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendedHigh == null) {
        break missingId;
      }

      id = R.id.ivRecommendedLow;
      AppCompatImageView ivRecommendedLow = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendedLow == null) {
        break missingId;
      }

      id = R.id.ivSliderDown;
      AppCompatImageView ivSliderDown = ViewBindings.findChildViewById(rootView, id);
      if (ivSliderDown == null) {
        break missingId;
      }

      id = R.id.ivSliderIcon;
      AppCompatImageView ivSliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSliderIcon == null) {
        break missingId;
      }

      id = R.id.ivSliderUp;
      AppCompatImageView ivSliderUp = ViewBindings.findChildViewById(rootView, id);
      if (ivSliderUp == null) {
        break missingId;
      }

      id = R.id.lyDividerContainer;
      LinearLayout lyDividerContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyDividerContainer == null) {
        break missingId;
      }

      // Cast after thirteen lookups succeed; id still holds R.id.lyDividerContainer, but a failed
      // cast throws ClassCastException, so id is never reported here.
      ConstraintLayout rootSliderView = (ConstraintLayout) rootView;

      id = R.id.sliderConstraint;
      ConstraintLayout sliderConstraint = ViewBindings.findChildViewById(rootView, id);
      if (sliderConstraint == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.verticalSliderCard;
      // Last of the sixteen lookups; passing it means every field can be filled.
      CardView verticalSliderCard = ViewBindings.findChildViewById(rootView, id);
      if (verticalSliderCard == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as rootSliderView, so both refer to one object;
      // arguments must follow the constructor's parameter order.
      return new ViewVerticalSliderBinding((ConstraintLayout) rootView, barBackground, barProgress,
          constraintControllerValue, controllerTitle, controllerValue, groupUpDownIcon,
          ivControllerLock, ivRecommendedHigh, ivRecommendedLow, ivSliderDown, ivSliderIcon,
          ivSliderUp, lyDividerContainer, rootSliderView, sliderConstraint, spaceView,
          verticalSliderCard);
    }
    // For example, if sliderConstraint is missing, the first thirteen lookups and the root cast
    // succeeded, id holds R.id.sliderConstraint and the message ends with a name of the form
    // package:id/sliderConstraint; spaceView and verticalSliderCard are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
