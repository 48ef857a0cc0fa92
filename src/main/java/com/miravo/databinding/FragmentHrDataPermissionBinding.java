/*
 * Exposes the nine views of the fragment_hr_data_permission layout as typed fields: two
 * ConstraintLayouts, a check box, an image and five text views. inflate builds the tree and calls
 * bind. bind finds each child by id in declaration order and takes the root itself as
 * constraintLayout. It either returns with all fields set or throws naming the first missing view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentHrDataPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout borderConstraint;

  @NonNull
  public final AppCompatCheckBox chkSwitch;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imgLoginBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView txtHealthNote;

  @NonNull
  public final AppCompatTextView txtPrivacy;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private FragmentHrDataPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout borderConstraint, @NonNull AppCompatCheckBox chkSwitch,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView imgLoginBack,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView txtHealthNote,
      @NonNull AppCompatTextView txtPrivacy, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.borderConstraint = borderConstraint;
    this.chkSwitch = chkSwitch;
    this.constraintLayout = constraintLayout;
    this.imgLoginBack = imgLoginBack;
    this.tvTitle = tvTitle;
    this.txtHealthNote = txtHealthNote;
    this.txtPrivacy = txtPrivacy;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHrDataPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHrDataPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hr_data_permission, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHrDataPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching; a null result breaks out with id naming that
    // view and skips the rest.
    missingId: {
      id = R.id.borderConstraint;
      ConstraintLayout borderConstraint = ViewBindings.findChildViewById(rootView, id);
      if (borderConstraint == null) {
        break missingId;
      }

      id = R.id.chkSwitch;
      AppCompatCheckBox chkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chkSwitch == null) {
        break missingId;
      }

      // The root is cast here, between the chkSwitch and imgLoginBack lookups, rather than
      // searched for. A root that is not a ConstraintLayout therefore throws ClassCastException
      // only after the first two children were found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imgLoginBack;
      AppCompatImageView imgLoginBack = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtHealthNote;
      AppCompatTextView txtHealthNote = ViewBindings.findChildViewById(rootView, id);
      if (txtHealthNote == null) {
        break missingId;
      }

      id = R.id.txtPrivacy;
      AppCompatTextView txtPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacy == null) {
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

      return new FragmentHrDataPermissionBinding((ConstraintLayout) rootView, borderConstraint,
          chkSwitch, constraintLayout, imgLoginBack, tvTitle, txtHealthNote, txtPrivacy, txtSubTitle,
          txtTitle);
    }
    // id is the first required view not found, e.g. R.id.txtPrivacy if the five lookups before it
    // succeeded; getResourceName gives its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
