/*
 * Gives typed access to the views of the control-header layout, so callers do not look up children
 * by ID themselves. Both inflate overloads build the view tree and hand its root to bind. bind
 * checks every required child in a fixed order and builds an instance only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first absent ID. The root doubles
 * as controlHeaderContainer, and the included viewPlayerTheramindBtn is wrapped in its own
 * binding.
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

public final class ViewRoutinePlayerControlHeaderBinding implements ViewBinding {
  /**
   * Reached only through getRoot, and it is the same object as controlHeaderContainer.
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
  public final AppCompatTextView tvAttachment;

  /**
   * This holds a binding of the included layout rather than a View, so its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn;

  private ViewRoutinePlayerControlHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachmentConstraint,
      @NonNull ConstraintLayout controlHeaderContainer, @NonNull AppCompatImageView ivAttachent,
      @NonNull AppCompatImageView ivExpandCollapseHandle, @NonNull AppCompatTextView tvAttachment,
      @NonNull ViewRoutinePlayerTheramindBtnBinding viewPlayerTheramindBtn) {
    this.rootView = rootView;
    this.attachmentConstraint = attachmentConstraint;
    this.controlHeaderContainer = controlHeaderContainer;
    this.ivAttachent = ivAttachent;
    this.ivExpandCollapseHandle = ivExpandCollapseHandle;
    this.tvAttachment = tvAttachment;
    this.viewPlayerTheramindBtn = viewPlayerTheramindBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets proper layout params, and attaching happens in
    // addView below. So when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_routine_player_control_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoutinePlayerControlHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      ConstraintLayout attachmentConstraint = ViewBindings.findChildViewById(rootView, R.id.attachmentConstraint);
      if (attachmentConstraint == null) {
        id = R.id.attachmentConstraint;
        break missingId;
      }

      // The root is the container itself. The cast throws ClassCastException for a
      // non-ConstraintLayout root, but only after attachmentConstraint was found, because that
      // lookup runs first.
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
      // The included layout's root is wrapped in its own binding, so its children are exposed as
      // typed fields too.
      ViewRoutinePlayerTheramindBtnBinding binding_viewPlayerTheramindBtn = ViewRoutinePlayerTheramindBtnBinding.bind(viewPlayerTheramindBtn);

      return new ViewRoutinePlayerControlHeaderBinding((ConstraintLayout) rootView,
          attachmentConstraint, controlHeaderContainer, ivAttachent, ivExpandCollapseHandle,
          tvAttachment, binding_viewPlayerTheramindBtn);
    }
    // Only a break reaches here, so id always holds the missing view's ID. The local name can
    // match the label because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
