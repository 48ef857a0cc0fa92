/*
 * Binds the privacy confirmation dialog layout to typed fields. The inflate overloads build the
 * view tree from R.layout.dialog_privacy_confimation and hand it to bind. bind looks up each
 * required child by ID, then either builds a holder of final fields or throws, naming the first ID
 * it could not find. The root scroll view is exposed twice, through getRoot() and through
 * container, so both return the same object. The constructor is private, so instances come only
 * from bind.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogPrivacyConfimationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgHeader;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvTitle;

  private DialogPrivacyConfimationBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
      @NonNull NestedScrollView container, @NonNull ConstraintLayout rlProgressMain,
      @NonNull TextView tvAppName, @NonNull TextView tvMsg, @NonNull TextView tvMsgHeader,
      @NonNull TextView tvPrivacyLink, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.container = container;
    this.rlProgressMain = rlProgressMain;
    this.tvAppName = tvAppName;
    this.tvMsg = tvMsg;
    this.tvMsgHeader = tvMsgHeader;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConfimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no parent to build layout parameters
    // from. The view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConfimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is wanted. That way the
    // inflater returns the layout's own root rather than the parent, and bind gets the right view.
    // parent still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_privacy_confimation, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyConfimationBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set before each search, so a break leaves id holding the ID that failed
    // and control drops to the throw after the block. Reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.btnNegative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than searched for. A root of any
      // other type throws ClassCastException here.
      NestedScrollView container = (NestedScrollView) rootView;

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvMsgHeader;
      TextView tvMsgHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgHeader == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPrivacyConfimationBinding((NestedScrollView) rootView, btnNegative,
          btnPositive, container, rlProgressMain, tvAppName, tvMsg, tvMsgHeader, tvPrivacyLink,
          tvTitle);
    }
    // Turns the integer ID back into its resource name, in package:type/entry form, for the
    // message. If btnNegative and tvTitle are both absent, only btnNegative is reported, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
