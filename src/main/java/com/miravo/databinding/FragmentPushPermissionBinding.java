/*
 * Gives typed access to the views of the push-permission layout, whose root is a ConstraintLayout.
 * Both inflate overloads build the tree and funnel into bind. bind looks up ten children by id in
 * a fixed order and uses the root itself for rootConstraint. The first child not found stops the
 * sequence and is reported by resource name through a NullPointerException, so a returned binding
 * never holds a null view.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentPushPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries this id in the layout.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnEnablePush;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgBg;

  /**
   * Not a descendant: bind assigns the root view, so this is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final AppCompatTextView txtMessage1;

  @NonNull
  public final AppCompatTextView txtMessage2;

  @NonNull
  public final AppCompatTextView txtMessage3;

  @NonNull
  public final AppCompatTextView txtPushNote;

  @NonNull
  public final AppCompatTextView txtSkip;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Reached only from bind after all lookups succeed; the fields are final and never reassigned.
   */
  private FragmentPushPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull MaterialButton btnEnablePush,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgBg,
      @NonNull ConstraintLayout rootConstraint, @NonNull AppCompatTextView txtMessage1,
      @NonNull AppCompatTextView txtMessage2, @NonNull AppCompatTextView txtMessage3,
      @NonNull AppCompatTextView txtPushNote, @NonNull AppCompatTextView txtSkip,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnEnablePush = btnEnablePush;
    this.imgBack = imgBack;
    this.imgBg = imgBg;
    this.rootConstraint = rootConstraint;
    this.txtMessage1 = txtMessage1;
    this.txtMessage2 = txtMessage2;
    this.txtMessage3 = txtMessage3;
    this.txtPushNote = txtPushNote;
    this.txtSkip = txtSkip;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller receives a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so attaching is done by addView only when requested; parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_push_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushPermissionBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so with both txtSkip and txtTitle missing, id stops at
    // R.id.txtSkip and that name is reported.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnEnablePush;
      MaterialButton btnEnablePush = ViewBindings.findChildViewById(rootView, id);
      if (btnEnablePush == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgBg;
      AppCompatImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      // Cast, not looked up, so this step has no null check and cannot break out. A root that is
      // not a ConstraintLayout throws ClassCastException here, after the first four lookups have
      // already passed.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.txtMessage1;
      AppCompatTextView txtMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage1 == null) {
        break missingId;
      }

      id = R.id.txtMessage2;
      AppCompatTextView txtMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage2 == null) {
        break missingId;
      }

      id = R.id.txtMessage3;
      AppCompatTextView txtMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage3 == null) {
        break missingId;
      }

      id = R.id.txtPushNote;
      AppCompatTextView txtPushNote = ViewBindings.findChildViewById(rootView, id);
      if (txtPushNote == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      AppCompatTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and rootConstraint receive the same cast root.
      return new FragmentPushPermissionBinding((ConstraintLayout) rootView, aspectRatioRef,
          btnEnablePush, imgBack, imgBg, rootConstraint, txtMessage1, txtMessage2, txtMessage3,
          txtPushNote, txtSkip, txtTitle);
    }
    // Converts the saved id into its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
