/*
 * Binds a layout with one image and two text labels, and exposes the root both as getRoot() and as
 * theramindContainer. inflate creates the tree and hands it to bind. bind finds the three children
 * by id in order and throws a NullPointerException with the resource name of the first absent one.
 * The constructor is private, so a returned binding never has null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewRoutinePlayerTheramindBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatTextView lblTheramind;

  @NonNull
  public final AppCompatTextView lblTheramindMute;

  /**
   * Same instance as rootView, assigned by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout theramindContainer;

  /**
   * Only bind calls this, once all three children are known to exist.
   */
  private ViewRoutinePlayerTheramindBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAudio, @NonNull AppCompatTextView lblTheramind,
      @NonNull AppCompatTextView lblTheramindMute,
      @NonNull ConstraintLayout theramindContainer) {
    this.rootView = rootView;
    this.ivAudio = ivAudio;
    this.lblTheramind = lblTheramind;
    this.lblTheramindMute = lblTheramindMute;
    this.theramindContainer = theramindContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerTheramindBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerTheramindBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is the explicit addView below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_routine_player_theramind_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerTheramindBtnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of checks sets which id is reported. If ivAudio and lblTheramindMute are both
    // missing, only R.id.ivAudio appears in the message.
    missingId: {
      id = R.id.ivAudio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.lblTheramind;
      AppCompatTextView lblTheramind = ViewBindings.findChildViewById(rootView, id);
      if (lblTheramind == null) {
        break missingId;
      }

      id = R.id.lblTheramindMute;
      AppCompatTextView lblTheramindMute = ViewBindings.findChildViewById(rootView, id);
      if (lblTheramindMute == null) {
        break missingId;
      }

      // The cast comes after all lookups. A root that is not a ConstraintLayout therefore throws
      // ClassCastException only once every child has been found.
      ConstraintLayout theramindContainer = (ConstraintLayout) rootView;

      // The root is passed twice, as rootView and as theramindContainer.
      return new ViewRoutinePlayerTheramindBtnBinding((ConstraintLayout) rootView, ivAudio,
          lblTheramind, lblTheramindMute, theramindContainer);
    }
    // Gives a name such as "com.miravo:id/ivAudio" instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
