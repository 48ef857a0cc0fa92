/*
 * Binds the no-activity layout's button, centre image and two text views, plus its
 * ConstraintLayout root under a second name, into one object of final fields. inflate turns
 * R.layout.view_foryou_no_activity into views and gives the root to bind. bind resolves the
 * children in a fixed order and throws, naming the resource, at the first one that is absent.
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

public final class ViewForyouNoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGo;

  /**
   * Same view as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout containerNoActivity;

  @NonNull
  public final AppCompatImageView imgCenter;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ViewForyouNoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGo, @NonNull ConstraintLayout containerNoActivity,
      @NonNull AppCompatImageView imgCenter, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.containerNoActivity = containerNoActivity;
    this.imgCenter = imgCenter;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForyouNoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no LayoutParams from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForyouNoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; the later addView does the attaching and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.view_foryou_no_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForyouNoActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnGo;
      MaterialButton btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      // The cast sits between the btnGo and imgCenter lookups. A root of another type therefore
      // throws ClassCastException after btnGo was found but before imgCenter is checked.
      ConstraintLayout containerNoActivity = (ConstraintLayout) rootView;

      id = R.id.imgCenter;
      AppCompatImageView imgCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgCenter == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so rootView and containerNoActivity refer to one view.
      return new ViewForyouNoActivityBinding((ConstraintLayout) rootView, btnGo,
          containerNoActivity, imgCenter, txtSubTitle, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first failure is reported: a layout lacking both imgCenter and txtTitle names
    // imgCenter.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
