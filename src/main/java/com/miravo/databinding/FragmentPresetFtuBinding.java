/*
 * Holds typed references to the views of the fragment_preset_ftu layout. Use inflate to build the
 * layout and bind it in one step, or bind for an existing root. bind makes seven id lookups in a
 * fixed order and throws on the first one missing. Two ConstraintLayout fields differ:
 * rlContaisner is the root itself, while rlContainer is a separate view found by id under it.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentPresetFtuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLetsGetStart;

  @NonNull
  public final AppCompatImageView imgCenter;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final TextView lblTitle;

  /**
   * Found by id under the root. It is not the root, even though it has the same type as
   * rlContaisner.
   */
  @NonNull
  public final ConstraintLayout rlContainer;

  /**
   * Not looked up by id. bind assigns the root view here, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout rlContaisner;

  /**
   * Typed as a plain View, so any view class with the id view passes bind.
   */
  @NonNull
  public final View view;

  private FragmentPresetFtuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLetsGetStart, @NonNull AppCompatImageView imgCenter,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView lblSubTitle,
      @NonNull TextView lblTitle, @NonNull ConstraintLayout rlContainer,
      @NonNull ConstraintLayout rlContaisner, @NonNull View view) {
    this.rootView = rootView;
    this.btnLetsGetStart = btnLetsGetStart;
    this.imgCenter = imgCenter;
    this.ivBack = ivBack;
    this.lblSubTitle = lblSubTitle;
    this.lblTitle = lblTitle;
    this.rlContainer = rlContainer;
    this.rlContaisner = rlContaisner;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetFtuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetFtuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached below, and only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preset_ftu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetFtuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break reports the first absent view in this order.
    // For example, if btnLetsGetStart and imgCenter are found but ivBack is not, the exception
    // names ivBack.
    missingId: {
      id = R.id.btnLetsGetStart;
      MaterialButton btnLetsGetStart = ViewBindings.findChildViewById(rootView, id);
      if (btnLetsGetStart == null) {
        break missingId;
      }

      id = R.id.imgCenter;
      AppCompatImageView imgCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgCenter == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      AppCompatTextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      ConstraintLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The root is cast only after six lookups. A missing view among those is reported before a
      // non-ConstraintLayout root fails here with a ClassCastException.
      ConstraintLayout rlContaisner = (ConstraintLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentPresetFtuBinding((ConstraintLayout) rootView, btnLetsGetStart, imgCenter,
          ivBack, lblSubTitle, lblTitle, rlContainer, rlContaisner, view);
    }
    // id still holds the lookup that failed. getResourceName turns it into the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
