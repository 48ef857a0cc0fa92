/*
 * Binds the dialog_ra_program_limit layout, rooted at a CoordinatorLayout, to fifteen public view
 * fields plus the private root. Callers go through inflate, which builds the tree and forwards it
 * to bind. bind resolves fourteen child IDs in sequence, reuses the root itself as container, and
 * stores everything in final fields. The views come in matching pairs for a current and a new
 * choice: radio button, shared view, title and subtitle. This class keeps no state linking the
 * pairs, such as which radio button is checked, so any such logic belongs to the code using the
 * holder.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogRaProgramLimitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Paired with newRadioBtn. This holder adds nothing that keeps only one of the two checked.
   */
  @NonNull
  public final AppCompatRadioButton currentRadioBtn;

  @NonNull
  public final ConstraintLayout currentSharedView;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final TextView lblBody;

  /**
   * Typed as a MaterialButton, so the view with this ID must be a MaterialButton in the layout.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton lblCancel;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final AppCompatRadioButton newRadioBtn;

  @NonNull
  public final ConstraintLayout newSharedView;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final AppCompatTextView tvCurrentSubTitle;

  @NonNull
  public final AppCompatTextView tvCurrentTitle;

  @NonNull
  public final AppCompatTextView tvNewSubTitle;

  @NonNull
  public final AppCompatTextView tvNewTitle;

  private DialogRaProgramLimitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull CoordinatorLayout container,
      @NonNull AppCompatRadioButton currentRadioBtn,
      @NonNull ConstraintLayout currentSharedView, @NonNull ImageView handle,
      @NonNull TextView lblBody, @NonNull MaterialButton lblCancel, @NonNull TextView lblTitle,
      @NonNull AppCompatRadioButton newRadioBtn, @NonNull ConstraintLayout newSharedView,
      @NonNull ConstraintLayout rlProgressMain, @NonNull AppCompatTextView tvCurrentSubTitle,
      @NonNull AppCompatTextView tvCurrentTitle, @NonNull AppCompatTextView tvNewSubTitle,
      @NonNull AppCompatTextView tvNewTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.container = container;
    this.currentRadioBtn = currentRadioBtn;
    this.currentSharedView = currentSharedView;
    this.handle = handle;
    this.lblBody = lblBody;
    this.lblCancel = lblCancel;
    this.lblTitle = lblTitle;
    this.newRadioBtn = newRadioBtn;
    this.newSharedView = newSharedView;
    this.rlProgressMain = rlProgressMain;
    this.tvCurrentSubTitle = tvCurrentSubTitle;
    this.tvCurrentTitle = tvCurrentTitle;
    this.tvNewSubTitle = tvNewSubTitle;
    this.tvNewTitle = tvNewTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRaProgramLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRaProgramLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root proper layout parameters. It
    // also makes the inflater return the layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_ra_program_limit, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRaProgramLimitBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks with id already set to the ID just searched. For example, if handle
    // is missing, id equals R.id.handle when the break runs, so the message names handle even if
    // later views are missing too.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // This cast sits before the searches, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any ID is checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.currentRadioBtn;
      AppCompatRadioButton currentRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (currentRadioBtn == null) {
        break missingId;
      }

      id = R.id.currentSharedView;
      ConstraintLayout currentSharedView = ViewBindings.findChildViewById(rootView, id);
      if (currentSharedView == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.lblBody;
      TextView lblBody = ViewBindings.findChildViewById(rootView, id);
      if (lblBody == null) {
        break missingId;
      }

      id = R.id.lblCancel;
      MaterialButton lblCancel = ViewBindings.findChildViewById(rootView, id);
      if (lblCancel == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.newRadioBtn;
      AppCompatRadioButton newRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (newRadioBtn == null) {
        break missingId;
      }

      id = R.id.newSharedView;
      ConstraintLayout newSharedView = ViewBindings.findChildViewById(rootView, id);
      if (newSharedView == null) {
        break missingId;
      }

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.tvCurrentSubTitle;
      AppCompatTextView tvCurrentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSubTitle == null) {
        break missingId;
      }

      id = R.id.tvCurrentTitle;
      AppCompatTextView tvCurrentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTitle == null) {
        break missingId;
      }

      id = R.id.tvNewSubTitle;
      AppCompatTextView tvNewSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewSubTitle == null) {
        break missingId;
      }

      id = R.id.tvNewTitle;
      AppCompatTextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null, which is what lets every field
      // carry @NonNull.
      return new DialogRaProgramLimitBinding((CoordinatorLayout) rootView, btnContinue, container,
          currentRadioBtn, currentSharedView, handle, lblBody, lblCancel, lblTitle, newRadioBtn,
          newSharedView, rlProgressMain, tvCurrentSubTitle, tvCurrentTitle, tvNewSubTitle,
          tvNewTitle);
    }
    // Converts the failing ID into its package:type/entry resource name for the message.
    // getResourceName itself throws Resources.NotFoundException if the integer matches no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
