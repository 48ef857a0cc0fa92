/*
 * Binds the view_routine_player_break_timer layout, whose root is a LinearLayoutCompat holding two
 * text views for the break period. inflate builds the tree and bind resolves both labels by id or
 * throws a NullPointerException naming the first missing one. The root is held privately and also
 * exposed as containerBreakPeriodTimer, so both fields refer to one view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewRoutinePlayerBreakTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat containerBreakPeriodTimer;

  @NonNull
  public final AppCompatTextView lblBreakPeriodStarting;

  @NonNull
  public final AppCompatTextView lblBreakPeriodTimer;

  private ViewRoutinePlayerBreakTimerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerBreakPeriodTimer,
      @NonNull AppCompatTextView lblBreakPeriodStarting,
      @NonNull AppCompatTextView lblBreakPeriodTimer) {
    this.rootView = rootView;
    this.containerBreakPeriodTimer = containerBreakPeriodTimer;
    this.lblBreakPeriodStarting = lblBreakPeriodStarting;
    this.lblBreakPeriodTimer = lblBreakPeriodTimer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerBreakTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerBreakTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only sets layout params; attaching by addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_break_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerBreakTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // containerBreakPeriodTimer is the root itself. This cast runs before id is set, so a root
      // of another type throws ClassCastException rather than the missing-id message.
      LinearLayoutCompat containerBreakPeriodTimer = (LinearLayoutCompat) rootView;

      // Lookups follow field order, and id tracks the current one, so the error names the first
      // absent label.
      id = R.id.lblBreakPeriodStarting;
      AppCompatTextView lblBreakPeriodStarting = ViewBindings.findChildViewById(rootView, id);
      if (lblBreakPeriodStarting == null) {
        break missingId;
      }

      id = R.id.lblBreakPeriodTimer;
      AppCompatTextView lblBreakPeriodTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblBreakPeriodTimer == null) {
        break missingId;
      }

      return new ViewRoutinePlayerBreakTimerBinding((LinearLayoutCompat) rootView,
          containerBreakPeriodTimer, lblBreakPeriodStarting, lblBreakPeriodTimer);
    }
    // Only a break reaches here; the last attempted id becomes a resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
