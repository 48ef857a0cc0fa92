/*
 * Holds typed references to the views of the fragment_firmware_update layout, whose root is a
 * ScrollView. Either inflate overload inflates the layout and passes its root to bind. bind looks
 * up ten child views by id in a fixed order and builds the holder only when all of them are
 * present. The private constructor sets each reference once, so a holder always points at the
 * views of one inflated tree, and getRoot returns that tree.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.ProgressWheel;

public final class FragmentFirmwareUpdateBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. It is typed as
   * ScrollView because bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The guidelines are bound like any other child, so bind fails for a layout without them even
   * though they hold no content.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RecyclerView rvWarnings;

  @NonNull
  public final AppCompatTextView txtDesc;

  @NonNull
  public final AppCompatTextView txtDownloadingDesc1;

  @NonNull
  public final AppCompatTextView txtDownloadingFirmware;

  @NonNull
  public final AppCompatTextView txtProgress;

  /**
   * Private, so bind is the only way to build a holder, and it does so only after every reference
   * has been checked as non-null.
   */
  private FragmentFirmwareUpdateBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull AppCompatImageView ivDone, @NonNull TextView lblTitle,
      @NonNull ProgressWheel progressWheel, @NonNull RecyclerView rvWarnings,
      @NonNull AppCompatTextView txtDesc, @NonNull AppCompatTextView txtDownloadingDesc1,
      @NonNull AppCompatTextView txtDownloadingFirmware, @NonNull AppCompatTextView txtProgress) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivDone = ivDone;
    this.lblTitle = lblTitle;
    this.progressWheel = progressWheel;
    this.rvWarnings = rvWarnings;
    this.txtDesc = txtDesc;
    this.txtDownloadingDesc1 = txtDownloadingDesc1;
    this.txtDownloadingFirmware = txtDownloadingFirmware;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach forced to false, so the parent only supplies layout parameters, then adds
   * the root itself when asked. parent must be non-null when attachToParent is true, because
   * addView is called on it.
   */
  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing view throws while the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids. ViewBindings.findChildViewById searches
   * below rootView, not rootView itself.
   */
  @NonNull
  public static FragmentFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order. For example, if both guidelines are present and ivDone is
    // missing, id still holds R.id.ivDone when the break lands below, and that id goes into the
    // exception.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.rvWarnings;
      RecyclerView rvWarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvWarnings == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      AppCompatTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtDownloadingDesc1;
      AppCompatTextView txtDownloadingDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadingDesc1 == null) {
        break missingId;
      }

      id = R.id.txtDownloadingFirmware;
      AppCompatTextView txtDownloadingFirmware = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadingFirmware == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      AppCompatTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a ScrollView
      // throws ClassCastException here instead of the missing-view error.
      return new FragmentFirmwareUpdateBinding((ScrollView) rootView, guidelineEnd, guidelineStart,
          ivDone, lblTitle, progressWheel, rvWarnings, txtDesc, txtDownloadingDesc1,
          txtDownloadingFirmware, txtProgress);
    }
    // Reached only through a break. getResourceName turns the int id into its full name, ending in
    // id/ivDone in the example above, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
