/*
 * Binds a small layout whose root is a LinearLayoutCompat holding two text views, exposing the
 * root both as getRoot() and as containerInitialTimer. inflate builds the tree and calls bind.
 * bind finds both text views by id and throws a NullPointerException that names the first one it
 * cannot find.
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

public final class ViewRoutinePlayerStartTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat containerInitialTimer;

  @NonNull
  public final AppCompatTextView lblStartTimer;

  @NonNull
  public final AppCompatTextView lblTimerStarting;

  /**
   * Private; bind is the only caller, after both text views were found.
   */
  private ViewRoutinePlayerStartTimerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerInitialTimer,
      @NonNull AppCompatTextView lblStartTimer, @NonNull AppCompatTextView lblTimerStarting) {
    this.rootView = rootView;
    this.containerInitialTimer = containerInitialTimer;
    this.lblStartTimer = lblStartTimer;
    this.lblTimerStarting = lblTimerStarting;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerStartTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerStartTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_start_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerStartTimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any id is stored. If the root is not a LinearLayoutCompat, this throws
      // ClassCastException, which the missing-view path below does not cover.
      LinearLayoutCompat containerInitialTimer = (LinearLayoutCompat) rootView;

      // Every break follows an assignment to id, which Java's definite-assignment check needs for
      // the read after the block.
      id = R.id.lblStartTimer;
      AppCompatTextView lblStartTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblStartTimer == null) {
        break missingId;
      }

      id = R.id.lblTimerStarting;
      AppCompatTextView lblTimerStarting = ViewBindings.findChildViewById(rootView, id);
      if (lblTimerStarting == null) {
        break missingId;
      }

      return new ViewRoutinePlayerStartTimerBinding((LinearLayoutCompat) rootView,
          containerInitialTimer, lblStartTimer, lblTimerStarting);
    }
    // If lblStartTimer is absent, the message reads "Missing required view with ID:
    // com.miravo:id/lblStartTimer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
