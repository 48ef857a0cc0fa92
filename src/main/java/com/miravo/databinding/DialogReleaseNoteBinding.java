/*
 * Gives typed, final references to the views of the release note dialog layout, so callers avoid
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by id in a fixed order. It either returns an instance with every
 * field filled or throws, naming the first id it could not find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class DialogReleaseNoteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RelativeLayout handle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLine;

  @NonNull
  public final AppCompatTextView lblReleaseNoteSubTitle;

  @NonNull
  public final AppCompatTextView lblReleaseNoteTitle;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final RecyclerView rvNotes;

  private DialogReleaseNoteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull RelativeLayout handle,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivLine,
      @NonNull AppCompatTextView lblReleaseNoteSubTitle,
      @NonNull AppCompatTextView lblReleaseNoteTitle,
      @NonNull ConstraintLayout rlProgressMain, @NonNull RecyclerView rvNotes) {
    this.rootView = rootView;
    this.container = container;
    this.handle = handle;
    this.ivBack = ivBack;
    this.ivLine = ivLine;
    this.lblReleaseNoteSubTitle = lblReleaseNoteSubTitle;
    this.lblReleaseNoteTitle = lblReleaseNoteTitle;
    this.rlProgressMain = rlProgressMain;
    this.rvNotes = rvNotes;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReleaseNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReleaseNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater make layout params that suit that parent. Passing false
    // keeps the view detached, so attaching is left to the step below.
    View root = inflater.inflate(R.layout.dialog_release_note, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReleaseNoteBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root must itself be a CoordinatorLayout, or this cast throws ClassCastException.
      // findChildViewById only searches the root's children, so the root view is taken directly
      // here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.handle;
      // The view's type is inferred from this variable. A view with this id but a different type
      // fails here with ClassCastException rather than giving null.
      RelativeLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivLine;
      AppCompatImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.lblReleaseNoteSubTitle;
      AppCompatTextView lblReleaseNoteSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblReleaseNoteSubTitle == null) {
        break missingId;
      }

      id = R.id.lblReleaseNoteTitle;
      AppCompatTextView lblReleaseNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblReleaseNoteTitle == null) {
        break missingId;
      }

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.rvNotes;
      RecyclerView rvNotes = ViewBindings.findChildViewById(rootView, id);
      if (rvNotes == null) {
        break missingId;
      }

      return new DialogReleaseNoteBinding((CoordinatorLayout) rootView, container, handle, ivBack,
          ivLine, lblReleaseNoteSubTitle, lblReleaseNoteTitle, rlProgressMain, rvNotes);
    }
    // id still holds the id of the lookup that failed. Because the checks run in order, a layout
    // missing both ivBack and rvNotes reports ivBack. getResourceName turns the id into a
    // package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
