/*
 * Gives typed access to the theraface variant of the control header. Its field set matches the
 * plain control header plus the ivSmartAttachent icon. bind first finds attachmentConstraint, then
 * casts the root into controlHeaderContainer. It then checks the attachment icons, the handle, the
 * attachment text and the included player button. The first view it cannot find stops binding with
 * a NullPointerException naming that ID. Both inflate overloads create the tree and pass its root
 * to bind.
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

public final class ViewRoutinePlayerControlHeaderTherafaceBinding implements ViewBinding {
  /**
   * Private, returned by getRoot, and the same view as controlHeaderContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attachmentConstraint;

  @NonNull
  public final ConstraintLayout controlHeaderContainer;

  @NonNull
  public final AppCompatImageView ivAttachent;

  @NonNull
  public final AppCompatImageView ivExpandCollapseHandle;

  @NonNull
  public final AppCompatImageView ivSmartAttachent;

  @NonNull
  public final AppCompatTextView tvAttachment;

  /**
   * A binding of the included layout rather than a View, giving typed access to the included
   * children.
   */
  @NonNull
  public final ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn;

  private ViewRoutinePlayerControlHeaderTherafaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachmentConstraint,
      @NonNull ConstraintLayout controlHeaderContainer, @NonNull AppCompatImageView ivAttachent,
      @NonNull AppCompatImageView ivExpandCollapseHandle,
      @NonNull AppCompatImageView ivSmartAttachent, @NonNull AppCompatTextView tvAttachment,
      @NonNull ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn) {
    this.rootView = rootView;
    this.attachmentConstraint = attachmentConstraint;
    this.controlHeaderContainer = controlHeaderContainer;
    this.ivAttachent = ivAttachent;
    this.ivExpandCollapseHandle = ivExpandCollapseHandle;
    this.ivSmartAttachent = ivSmartAttachent;
    this.tvAttachment = tvAttachment;
    this.viewPlayerTheramindBtn = viewPlayerTheramindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderTherafaceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderTherafaceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params, and addView does the attaching. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_routine_player_control_header_theraface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderTherafaceBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      ConstraintLayout attachmentConstraint = ViewBindings.findChildViewById(rootView, R.id.attachmentConstraint);
      if (attachmentConstraint == null) {
        id = R.id.attachmentConstraint;
        break missingId;
      }

      // The cast comes after the attachmentConstraint lookup. If the root is not a
      // ConstraintLayout and that child is missing, a NullPointerException is raised rather than
      // ClassCastException.
      ConstraintLayout controlHeaderContainer = (ConstraintLayout) rootView;

      AppCompatImageView ivAttachent = ViewBindings.findChildViewById(rootView, R.id.ivAttachent);
      if (ivAttachent == null) {
        id = R.id.ivAttachent;
        break missingId;
      }

      AppCompatImageView ivExpandCollapseHandle = ViewBindings.findChildViewById(rootView, R.id.ivExpandCollapseHandle);
      if (ivExpandCollapseHandle == null) {
        id = R.id.ivExpandCollapseHandle;
        break missingId;
      }

      // This is the only lookup this header adds over the plain control header. A layout variant
      // without ivSmartAttachent cannot bind here.
      AppCompatImageView ivSmartAttachent = ViewBindings.findChildViewById(rootView, R.id.ivSmartAttachent);
      if (ivSmartAttachent == null) {
        id = R.id.ivSmartAttachent;
        break missingId;
      }

      AppCompatTextView tvAttachment = ViewBindings.findChildViewById(rootView, R.id.tvAttachment);
      if (tvAttachment == null) {
        id = R.id.tvAttachment;
        break missingId;
      }

      View viewPlayerTheramindBtn = ViewBindings.findChildViewById(rootView, R.id.viewPlayerTheramindBtn);
      if (viewPlayerTheramindBtn == null) {
        id = R.id.viewPlayerTheramindBtn;
        break missingId;
      }
      // The included root is wrapped in its own binding so its children become typed fields.
      ViewRoutinePlayerTheramindBtnBinding binding_viewPlayerTheramindBtn = ViewRoutinePlayerTheramindBtnBinding.bind(viewPlayerTheramindBtn);

      // The root is passed both as rootView and as controlHeaderContainer, so the two fields are
      // one view.
      return new ViewRoutinePlayerControlHeaderTherafaceBinding((ConstraintLayout) rootView,
          attachmentConstraint, controlHeaderContainer, ivAttachent, ivExpandCollapseHandle,
          ivSmartAttachent, tvAttachment, binding_viewPlayerTheramindBtn);
    }
    // Reached only by a break that set id, so the message names the first absent view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
