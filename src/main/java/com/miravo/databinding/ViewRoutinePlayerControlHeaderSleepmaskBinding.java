/*
 * Gives typed access to the sleep-mask variant of the control header, which adds sleep-timer views
 * and the included player button. bind casts the root and then checks the center guideline, the
 * handle, the timer icon, the duration label, the title label and the timer container. The
 * included button view comes last. The first absent one stops binding with a NullPointerException
 * naming its ID, so a new instance always has every field set. Both inflate overloads funnel into
 * bind, and the root is exposed as both getRoot and controlHeaderContainer.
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

public final class ViewRoutinePlayerControlHeaderSleepmaskBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, and it is the same view as controlHeaderContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlHeaderContainer;

  /**
   * A Guideline only positions other constraints and draws nothing. It is still required, so a
   * layout without it fails to bind.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final AppCompatImageView ivExpandCollapseHandle;

  @NonNull
  public final AppCompatImageView ivSleepTimer;

  @NonNull
  public final AppCompatTextView lblSleepTimerDuration;

  @NonNull
  public final AppCompatTextView lblSleepTimerTitle;

  @NonNull
  public final ConstraintLayout sleeptimerContainer;

  /**
   * A binding for the included layout, not a View, so its own fields give access to the included
   * children.
   */
  @NonNull
  public final ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn;

  private ViewRoutinePlayerControlHeaderSleepmaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlHeaderContainer, @NonNull Guideline guidelineCenter,
      @NonNull AppCompatImageView ivExpandCollapseHandle, @NonNull AppCompatImageView ivSleepTimer,
      @NonNull AppCompatTextView lblSleepTimerDuration,
      @NonNull AppCompatTextView lblSleepTimerTitle,
      @NonNull ConstraintLayout sleeptimerContainer,
      @NonNull ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn) {
    this.rootView = rootView;
    this.controlHeaderContainer = controlHeaderContainer;
    this.guidelineCenter = guidelineCenter;
    this.ivExpandCollapseHandle = ivExpandCollapseHandle;
    this.ivSleepTimer = ivSleepTimer;
    this.lblSleepTimerDuration = lblSleepTimerDuration;
    this.lblSleepTimerTitle = lblSleepTimerTitle;
    this.sleeptimerContainer = sleeptimerContainer;
    this.viewPlayerTheramindBtn = viewPlayerTheramindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderSleepmaskBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderSleepmaskBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, while attaching happens via addView below. When
    // attachToParent is true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.view_routine_player_control_header_sleepmask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderSleepmaskBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException ahead
      // of any missing-view report.
      ConstraintLayout controlHeaderContainer = (ConstraintLayout) rootView;

      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, R.id.guidelineCenter);
      if (guidelineCenter == null) {
        id = R.id.guidelineCenter;
        break missingId;
      }

      AppCompatImageView ivExpandCollapseHandle = ViewBindings.findChildViewById(rootView, R.id.ivExpandCollapseHandle);
      if (ivExpandCollapseHandle == null) {
        id = R.id.ivExpandCollapseHandle;
        break missingId;
      }

      AppCompatImageView ivSleepTimer = ViewBindings.findChildViewById(rootView, R.id.ivSleepTimer);
      if (ivSleepTimer == null) {
        id = R.id.ivSleepTimer;
        break missingId;
      }

      AppCompatTextView lblSleepTimerDuration = ViewBindings.findChildViewById(rootView, R.id.lblSleepTimerDuration);
      if (lblSleepTimerDuration == null) {
        id = R.id.lblSleepTimerDuration;
        break missingId;
      }

      AppCompatTextView lblSleepTimerTitle = ViewBindings.findChildViewById(rootView, R.id.lblSleepTimerTitle);
      if (lblSleepTimerTitle == null) {
        id = R.id.lblSleepTimerTitle;
        break missingId;
      }

      ConstraintLayout sleeptimerContainer = ViewBindings.findChildViewById(rootView, R.id.sleeptimerContainer);
      if (sleeptimerContainer == null) {
        id = R.id.sleeptimerContainer;
        break missingId;
      }

      // This is looked up as a plain View because the included layout decides its concrete type,
      // and the wrapping binding takes it from there.
      View viewPlayerTheramindBtn = ViewBindings.findChildViewById(rootView, R.id.viewPlayerTheramindBtn);
      if (viewPlayerTheramindBtn == null) {
        id = R.id.viewPlayerTheramindBtn;
        break missingId;
      }
      // The included root is wrapped so callers reach its children as typed fields.
      ViewRoutinePlayerTheramindBtnBinding binding_viewPlayerTheramindBtn = ViewRoutinePlayerTheramindBtnBinding.bind(viewPlayerTheramindBtn);

      // The root is passed twice, filling both rootView and controlHeaderContainer with one view.
      return new ViewRoutinePlayerControlHeaderSleepmaskBinding((ConstraintLayout) rootView,
          controlHeaderContainer, guidelineCenter, ivExpandCollapseHandle, ivSleepTimer,
          lblSleepTimerDuration, lblSleepTimerTitle, sleeptimerContainer,
          binding_viewPlayerTheramindBtn);
    }
    // Only reachable through a break, so id is always assigned. For example, if the title label is
    // absent, this names lblSleepTimerTitle, and the container and button are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
