/*
 * Binds the view_routine_overview_header layout, a ConstraintLayout root with a Group, two images,
 * several text views and a tag MaterialButton. inflate creates the tree and bind resolves nine
 * children by id in field order, then builds the binding with the root passed twice: once as the
 * private root and once as constraintHeaderView. The first child that cannot be found ends bind
 * with a NullPointerException naming that id, so a layout edit that drops or renames any of these
 * ids breaks every caller of bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewRoutineOverviewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHeaderView;

  /**
   * A ConstraintLayout Group only references other views of the layout, so changing its visibility
   * changes theirs too.
   */
  @NonNull
  public final Group groupTMind;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final AppCompatTextView lblGenre;

  @NonNull
  public final AppCompatTextView lblTheramind;

  @NonNull
  public final AppCompatTextView txtMinutes;

  @NonNull
  public final MaterialButton txtNewTag;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewRoutineOverviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHeaderView, @NonNull Group groupTMind,
      @NonNull AppCompatImageView ivAudio, @NonNull AppCompatImageView ivDot,
      @NonNull AppCompatTextView lblGenre, @NonNull AppCompatTextView lblTheramind,
      @NonNull AppCompatTextView txtMinutes, @NonNull MaterialButton txtNewTag,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.constraintHeaderView = constraintHeaderView;
    this.groupTMind = groupTMind;
    this.ivAudio = ivAudio;
    this.ivDot = ivDot;
    this.lblGenre = lblGenre;
    this.lblTheramind = lblTheramind;
    this.txtMinutes = txtMinutes;
    this.txtNewTag = txtNewTag;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutineOverviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutineOverviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; with attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_routine_overview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutineOverviewHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // constraintHeaderView is the root itself and is cast, not looked up. Because this runs
      // before id is first set, a root of the wrong type throws ClassCastException instead of the
      // missing-id error.
      ConstraintLayout constraintHeaderView = (ConstraintLayout) rootView;

      // Each of the nine lookups below follows the same pattern: set id, find the child, and break
      // on null. id then names the first missing view; for example, a layout without lblGenre is
      // reported as lblGenre, even if later ids are also absent.
      id = R.id.groupTMind;
      Group groupTMind = ViewBindings.findChildViewById(rootView, id);
      if (groupTMind == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivDot;
      AppCompatImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.lblGenre;
      AppCompatTextView lblGenre = ViewBindings.findChildViewById(rootView, id);
      if (lblGenre == null) {
        break missingId;
      }

      id = R.id.lblTheramind;
      AppCompatTextView lblTheramind = ViewBindings.findChildViewById(rootView, id);
      if (lblTheramind == null) {
        break missingId;
      }

      id = R.id.txtMinutes;
      AppCompatTextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
      if (txtMinutes == null) {
        break missingId;
      }

      id = R.id.txtNewTag;
      MaterialButton txtNewTag = ViewBindings.findChildViewById(rootView, id);
      if (txtNewTag == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ViewRoutineOverviewHeaderBinding((ConstraintLayout) rootView,
          constraintHeaderView, groupTMind, ivAudio, ivDot, lblGenre, lblTheramind, txtMinutes,
          txtNewTag, txtSubTitle, txtTitle);
    }
    // Reached only by a break; the numeric id is turned into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
