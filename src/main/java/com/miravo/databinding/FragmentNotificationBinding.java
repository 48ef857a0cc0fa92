/*
 * Turns the notification layout into typed view references: a back image, a title, a RecyclerView
 * for the list, and a warning container with its title and action button. inflate builds the view
 * tree and hands it to bind, which looks up the six views in a fixed order and either constructs
 * the binding or throws with the first absent ID. Callers keep the binding and read its public
 * final fields, and getRoot returns the top ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views in fragment_notification: the notification settings screen.
 */
public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWarningAction;

  @NonNull
  public final ConstraintLayout containerWarningMsg;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final AppCompatTextView tvMsgTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWarningAction, @NonNull ConstraintLayout containerWarningMsg,
      @NonNull AppCompatImageView imgBack, @NonNull RecyclerView rvNotifications,
      @NonNull AppCompatTextView tvMsgTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnWarningAction = btnWarningAction;
    this.containerWarningMsg = containerWarningMsg;
    this.imgBack = imgBack;
    this.rvNotifications = rvNotifications;
    this.tvMsgTitle = tvMsgTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves this labeled block with id set to that view's ID; lookups go from
    // btnWarningAction first to tvTitle last, so when several views are missing only the earliest
    // in this order is named.
    missingId: {
      id = R.id.btnWarningAction;
      MaterialButton btnWarningAction = ViewBindings.findChildViewById(rootView, id);
      if (btnWarningAction == null) {
        break missingId;
      }

      id = R.id.containerWarningMsg;
      // findChildViewById searches the root's descendants, not only its direct children, so the
      // warning container and views nested inside other layouts are all found from the same root.
      ConstraintLayout containerWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerWarningMsg == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.tvMsgTitle;
      AppCompatTextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((ConstraintLayout) rootView, btnWarningAction,
          containerWarningMsg, imgBack, rvNotifications, tvMsgTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view by its resource name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
