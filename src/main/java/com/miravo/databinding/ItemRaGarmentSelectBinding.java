/*
 * Wraps one inflated item_ra_garment_select layout and keeps typed references to its
 * ConstraintLayout root and six children, among them a check box, a radio button, an image and a
 * guideline. The inflate overloads create the tree and defer to bind. bind resolves the children
 * by id in declaration order and throws NullPointerException naming the first id it cannot find.
 * It either returns a binding with every field set or throws; it never returns a partial one.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaGarmentSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkGarment;

  /**
   * Same object as the root: bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A Guideline is an invisible ConstraintLayout helper that only positions other views. bind
   * still requires it, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final AppCompatImageView ivRaGarment;

  @NonNull
  public final TextView lblSubText;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  private ItemRaGarmentSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkGarment, @NonNull ConstraintLayout container,
      @NonNull Guideline guidelineEnd, @NonNull AppCompatImageView ivRaGarment,
      @NonNull TextView lblSubText, @NonNull TextView lblTitle,
      @NonNull AppCompatRadioButton radioDefault) {
    this.rootView = rootView;
    this.chkGarment = chkGarment;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.ivRaGarment = ivRaGarment;
    this.lblSubText = lblSubText;
    this.lblTitle = lblTitle;
    this.radioDefault = radioDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaGarmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaGarmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done below. With attachToParent
    // true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_ra_garment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaGarmentSelectBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run chkGarment, guidelineEnd, ivRaGarment, lblSubText, lblTitle, radioDefault. A
    // layout missing both ivRaGarment and lblTitle gets an error naming ivRaGarment.
    missingId: {
      id = R.id.chkGarment;
      AppCompatCheckBox chkGarment = ViewBindings.findChildViewById(rootView, id);
      if (chkGarment == null) {
        break missingId;
      }

      // This comes after the chkGarment check, so a missing chkGarment is reported before a root
      // of the wrong type can throw ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.ivRaGarment;
      AppCompatImageView ivRaGarment = ViewBindings.findChildViewById(rootView, id);
      if (ivRaGarment == null) {
        break missingId;
      }

      id = R.id.lblSubText;
      TextView lblSubText = ViewBindings.findChildViewById(rootView, id);
      if (lblSubText == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      // The root is cast again here; the earlier cast already succeeded, so this one cannot fail.
      return new ItemRaGarmentSelectBinding((ConstraintLayout) rootView, chkGarment, container,
          guidelineEnd, ivRaGarment, lblSubText, lblTitle, radioDefault);
    }
    // getResourceName maps the stored id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
