/*
 * Gives typed access to the fragment_freestyle_player layout, which holds play and reset buttons,
 * a progress indicator, the app's ForceIndicator and MinMaxSeekBar widgets, ConstraintLayout
 * groups and guidelines, image and text views, and five plain views. The inflate overloads build
 * the tree and pass its root to bind. bind looks up twenty-nine views by id in a fixed order,
 * takes the root itself as rlProgressMain, and calls the private constructor only when every
 * lookup succeeded. The first failed lookup ends the search and produces a NullPointerException
 * that names that view's id. Each reference is stored in a final field at construction and never
 * changes afterward.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.forceindicator.ForceIndicator;
import com.miravo.widget.speedbar.MinMaxSeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentFreestylePlayerBinding implements ViewBinding {
  /**
   * Same object as rlProgressMain; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView containerControls;

  @NonNull
  public final FloatingActionButton fabPlayBtn;

  /**
   * ContentLoadingProgressBar is the androidx progress bar whose show and hide calls wait out a
   * minimum delay and a minimum display time, so brief loads do not make it flicker.
   */
  @NonNull
  public final ContentLoadingProgressBar fabProgress;

  @NonNull
  public final FloatingActionButton fabResetBtn;

  /**
   * ForceIndicator is one of this app's widget classes; the binding only stores the reference and
   * calls nothing on it.
   */
  @NonNull
  public final ForceIndicator forceIndicator;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references, so one call shows or hides a whole set of views; the four groups here work this
   * way.
   */
  @NonNull
  public final Group groupBattery;

  @NonNull
  public final Group groupForce;

  @NonNull
  public final Group groupSpeed3StepIndicator;

  @NonNull
  public final Group groupSpeed5StepIndicator;

  /**
   * Guidelines are invisible anchors that other views are constrained to. Holding them here lets
   * code move them at runtime, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBatteryStatus;

  @NonNull
  public final AppCompatImageView ivSpeedLeftImg;

  @NonNull
  public final AppCompatImageView ivSpeedRightImg;

  @NonNull
  public final TextView lblBatteryPercentage;

  @NonNull
  public final TextView lblFrequency;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  /**
   * MinMaxSeekBar is an app widget class; only its reference is kept here.
   */
  @NonNull
  public final MinMaxSeekBar speedSeekBar;

  @NonNull
  public final TextView tvForce;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvPlayPause;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTimer;

  /**
   * view1 to view5 are typed only as View, so callers reach just View methods unless they cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Private, so an instance exists only after bind has found all thirty views; the argument order
   * must match the call at the end of bind exactly.
   */
  private FragmentFreestylePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView containerControls, @NonNull FloatingActionButton fabPlayBtn,
      @NonNull ContentLoadingProgressBar fabProgress, @NonNull FloatingActionButton fabResetBtn,
      @NonNull ForceIndicator forceIndicator, @NonNull Group groupBattery, @NonNull Group groupForce,
      @NonNull Group groupSpeed3StepIndicator, @NonNull Group groupSpeed5StepIndicator,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBatteryStatus,
      @NonNull AppCompatImageView ivSpeedLeftImg, @NonNull AppCompatImageView ivSpeedRightImg,
      @NonNull TextView lblBatteryPercentage, @NonNull TextView lblFrequency,
      @NonNull TextView lblTitle, @NonNull ConstraintLayout rlProgressMain,
      @NonNull MinMaxSeekBar speedSeekBar, @NonNull TextView tvForce, @NonNull TextView tvFrequency,
      @NonNull TextView tvPlayPause, @NonNull TextView tvReset, @NonNull TextView tvTimer,
      @NonNull View view1, @NonNull View view2, @NonNull View view3, @NonNull View view4,
      @NonNull View view5) {
    this.rootView = rootView;
    this.containerControls = containerControls;
    this.fabPlayBtn = fabPlayBtn;
    this.fabProgress = fabProgress;
    this.fabResetBtn = fabResetBtn;
    this.forceIndicator = forceIndicator;
    this.groupBattery = groupBattery;
    this.groupForce = groupForce;
    this.groupSpeed3StepIndicator = groupSpeed3StepIndicator;
    this.groupSpeed5StepIndicator = groupSpeed5StepIndicator;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivBack = ivBack;
    this.ivBatteryStatus = ivBatteryStatus;
    this.ivSpeedLeftImg = ivSpeedLeftImg;
    this.ivSpeedRightImg = ivSpeedRightImg;
    this.lblBatteryPercentage = lblBatteryPercentage;
    this.lblFrequency = lblFrequency;
    this.lblTitle = lblTitle;
    this.rlProgressMain = rlProgressMain;
    this.speedSeekBar = speedSeekBar;
    this.tvForce = tvForce;
    this.tvFrequency = tvFrequency;
    this.tvPlayPause = tvPlayPause;
    this.tvReset = tvReset;
    this.tvTimer = tvTimer;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreestylePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreestylePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent,
    // which bind needs. A non-null parent still gives the root matching layout params.
    View root = inflater.inflate(R.layout.fragment_freestyle_player, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreestylePlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it holds the id that was not found; the
    // search order below decides which absent view is reported when several are missing.
    missingId: {
      id = R.id.containerControls;
      // findChildViewById looks only at descendants of the root and casts to the declared type. A
      // view found under this id but of another class throws ClassCastException instead of taking
      // the missing-view path.
      ImageView containerControls = ViewBindings.findChildViewById(rootView, id);
      if (containerControls == null) {
        break missingId;
      }

      id = R.id.fabPlayBtn;
      FloatingActionButton fabPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (fabPlayBtn == null) {
        break missingId;
      }

      id = R.id.fabProgress;
      ContentLoadingProgressBar fabProgress = ViewBindings.findChildViewById(rootView, id);
      if (fabProgress == null) {
        break missingId;
      }

      id = R.id.fabResetBtn;
      FloatingActionButton fabResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (fabResetBtn == null) {
        break missingId;
      }

      id = R.id.forceIndicator;
      // If the layout declares a different class for this id, the cast to ForceIndicator fails
      // here.
      ForceIndicator forceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (forceIndicator == null) {
        break missingId;
      }

      id = R.id.groupBattery;
      // Groups are found by id like ordinary children, so each one must exist in the layout even
      // though it draws nothing.
      Group groupBattery = ViewBindings.findChildViewById(rootView, id);
      if (groupBattery == null) {
        break missingId;
      }

      id = R.id.groupForce;
      Group groupForce = ViewBindings.findChildViewById(rootView, id);
      if (groupForce == null) {
        break missingId;
      }

      id = R.id.groupSpeed3StepIndicator;
      Group groupSpeed3StepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed3StepIndicator == null) {
        break missingId;
      }

      id = R.id.groupSpeed5StepIndicator;
      Group groupSpeed5StepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed5StepIndicator == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBatteryStatus;
      AppCompatImageView ivBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryStatus == null) {
        break missingId;
      }

      id = R.id.ivSpeedLeftImg;
      AppCompatImageView ivSpeedLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedLeftImg == null) {
        break missingId;
      }

      id = R.id.ivSpeedRightImg;
      AppCompatImageView ivSpeedRightImg = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedRightImg == null) {
        break missingId;
      }

      id = R.id.lblBatteryPercentage;
      TextView lblBatteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (lblBatteryPercentage == null) {
        break missingId;
      }

      id = R.id.lblFrequency;
      TextView lblFrequency = ViewBindings.findChildViewById(rootView, id);
      if (lblFrequency == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root itself has this id and a search of descendants would not reach it, so the root is
      // cast directly; a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rlProgressMain = (ConstraintLayout) rootView;

      id = R.id.speedSeekBar;
      MinMaxSeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.tvForce;
      TextView tvForce = ViewBindings.findChildViewById(rootView, id);
      if (tvForce == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvPlayPause;
      TextView tvPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayPause == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.view1;
      // Declared as View, so any class passes the type check; only a missing id can fail here.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The root is passed as rootView and again as rlProgressMain, so both fields refer to the
      // same object.
      return new FragmentFreestylePlayerBinding((ConstraintLayout) rootView, containerControls,
          fabPlayBtn, fabProgress, fabResetBtn, forceIndicator, groupBattery, groupForce,
          groupSpeed3StepIndicator, groupSpeed5StepIndicator, guidelineLeft, guidelineRight, ivBack,
          ivBatteryStatus, ivSpeedLeftImg, ivSpeedRightImg, lblBatteryPercentage, lblFrequency,
          lblTitle, rlProgressMain, speedSeekBar, tvForce, tvFrequency, tvPlayPause, tvReset,
          tvTimer, view1, view2, view3, view4, view5);
    }
    // Example: if tvTimer is absent, id equals R.id.tvTimer here, getResourceName gives its
    // package:id/tvTimer name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a binding object never holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
