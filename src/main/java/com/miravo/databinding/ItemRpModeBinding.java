/*
 * Wraps the item_rp_mode layout in a holder with one typed field per required view. inflate
 * creates the layout and delegates to bind, which resolves constraintView, radioDefault,
 * tvSubTitle and tvTitle below the RelativeLayout root and then calls the private constructor.
 * container and the private rootView are both that root. The holder keeps no other state and adds
 * no behavior beyond getRoot.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRpModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested ConstraintLayout found by ID, distinct from the root; bind fails if it is absent.
   */
  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemRpModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintView, @NonNull RelativeLayout container,
      @NonNull AppCompatRadioButton radioDefault, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.constraintView = constraintView;
    this.container = container;
    this.radioDefault = radioDefault;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRpModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRpModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rp_mode, parent, false);
    // Because the inflate call above did not attach, this addView is what makes the returned
    // binding's root a child of parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRpModeBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.constraintView;
      ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
      if (constraintView == null) {
        break missingId;
      }

      // container is the root itself; the cast throws ClassCastException if the layout's root is
      // not a RelativeLayout, and it runs only after constraintView has been found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, so rootView and container refer
      // to the same object.
      return new ItemRpModeBinding((RelativeLayout) rootView, constraintView, container,
          radioDefault, tvSubTitle, tvTitle);
    }
    // For a missing radioDefault, id was last set to R.id.radioDefault, so getResourceName turns
    // it into that view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
