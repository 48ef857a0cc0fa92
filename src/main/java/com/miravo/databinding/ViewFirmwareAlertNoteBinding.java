/*
 * Binds the firmware alert note layout to typed view references. inflate builds the tree from
 * R.layout.view_firmware_alert_note and hands its root to bind. bind looks up an image, seven text
 * labels and five plain step views, and stops with an exception at the first one that is absent.
 * Callers then use the final public fields instead of repeated findViewById calls, and getRoot
 * returns the ConstraintLayout to attach or set as content.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

/**
 * Holds the root plus thirteen children; there are six step labels but only five step views,
 * matching the lookups in bind.
 */
public final class ViewFirmwareAlertNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAlert;

  @NonNull
  public final TextView lblStep1;

  @NonNull
  public final TextView lblStep2;

  @NonNull
  public final TextView lblStep3;

  @NonNull
  public final TextView lblStep4;

  @NonNull
  public final TextView lblStep5;

  @NonNull
  public final TextView lblStep6;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final View step1;

  @NonNull
  public final View step2;

  @NonNull
  public final View step3;

  @NonNull
  public final View step4;

  @NonNull
  public final View step5;

  /**
   * Private, so every instance comes from bind, which has already checked each argument; the
   * constructor itself checks nothing.
   */
  private ViewFirmwareAlertNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAlert, @NonNull TextView lblStep1, @NonNull TextView lblStep2,
      @NonNull TextView lblStep3, @NonNull TextView lblStep4, @NonNull TextView lblStep5,
      @NonNull TextView lblStep6, @NonNull TextView lblTitle, @NonNull View step1,
      @NonNull View step2, @NonNull View step3, @NonNull View step4, @NonNull View step5) {
    this.rootView = rootView;
    this.ivAlert = ivAlert;
    this.lblStep1 = lblStep1;
    this.lblStep2 = lblStep2;
    this.lblStep3 = lblStep3;
    this.lblStep4 = lblStep4;
    this.lblStep5 = lblStep5;
    this.lblStep6 = lblStep6;
    this.lblTitle = lblTitle;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.step4 = step4;
    this.step5 = step5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFirmwareAlertNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so the root's layout_
    // attributes take effect only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFirmwareAlertNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching LayoutParams. false keeps the root
    // detached and makes inflate return the root rather than the parent; the attaching, if asked
    // for, happens on the next line.
    View root = inflater.inflate(R.layout.view_firmware_alert_note, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a layout lacking a required id fails here
    // even after addView.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. The root must be a ConstraintLayout, and it is cast
   * only after every lookup has succeeded, so a wrong root type surfaces as ClassCastException
   * after the id checks.
   */
  @NonNull
  public static ViewFirmwareAlertNoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivAlert;
      // findChildViewById returns null when no descendant carries the id, and that sends control
      // past the block.
      AppCompatImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.lblStep1;
      TextView lblStep1 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep1 == null) {
        break missingId;
      }

      id = R.id.lblStep2;
      TextView lblStep2 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep2 == null) {
        break missingId;
      }

      id = R.id.lblStep3;
      TextView lblStep3 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep3 == null) {
        break missingId;
      }

      id = R.id.lblStep4;
      TextView lblStep4 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep4 == null) {
        break missingId;
      }

      id = R.id.lblStep5;
      TextView lblStep5 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep5 == null) {
        break missingId;
      }

      id = R.id.lblStep6;
      TextView lblStep6 = ViewBindings.findChildViewById(rootView, id);
      if (lblStep6 == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // step1 to step5 are typed as plain View, so a view of any class with these ids is accepted.
      id = R.id.step1;
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      View step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      View step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step4;
      View step4 = ViewBindings.findChildViewById(rootView, id);
      if (step4 == null) {
        break missingId;
      }

      id = R.id.step5;
      View step5 = ViewBindings.findChildViewById(rootView, id);
      if (step5 == null) {
        break missingId;
      }

      return new ViewFirmwareAlertNoteBinding((ConstraintLayout) rootView, ivAlert, lblStep1,
          lblStep2, lblStep3, lblStep4, lblStep5, lblStep6, lblTitle, step1, step2, step3, step4,
          step5);
    }
    // This is reached only through a break, so id holds the failed lookup. getResourceName yields
    // package:type/entry, e.g. "com.miravo:id/lblStep3".
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is an unchecked exception, callers need no try block; if lblStep2 and lblTitle
    // were both absent, only lblStep2 would be named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
