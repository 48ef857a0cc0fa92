/*
 * Binds the dialog_alert_new layout to typed fields, in the same shape as the older alert binding:
 * two buttons, a title, a message, an inner layout and the root FrameLayout. Inflating creates the
 * tree and then calls bind, which may also be called directly on an existing root. bind finds each
 * child by id, uses the root as container and builds the instance through the private constructor.
 * If a child is missing, an exception naming its id ends construction, so a returned instance
 * never has a null looked-up field.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds typed references to the views in dialog_alert_new: the newer alert dialog with a title,
 * a message and two stacked buttons.
 */
public final class DialogAlertNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same FrameLayout as container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  /**
   * Filled from the root cast in bind rather than from a lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  private DialogAlertNewBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnNegative,
      @NonNull MaterialButton btnPositive, @NonNull FrameLayout container,
      @NonNull ConstraintLayout rlProgressMain, @NonNull TextView tvMsg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.container = container;
    this.rlProgressMain = rlProgressMain;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout parameters from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; with attachToParent true the root is added by
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception with id still set to
    // the id that failed.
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

      // Throws ClassCastException if the root is not a FrameLayout; the button lookups before it
      // run first.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAlertNewBinding((FrameLayout) rootView, btnNegative, btnPositive, container,
          rlProgressMain, tvMsg, tvTitle);
    }
    // Example: if btnNegative is absent, id still holds R.id.btnNegative, no later lookup runs,
    // and the message names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
