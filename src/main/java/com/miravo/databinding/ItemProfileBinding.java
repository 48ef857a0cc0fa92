/*
 * Binds the profile item, a ConstraintLayout root containing a flag image and three text views for
 * header, title and current value. inflate creates the tree and passes it to bind. bind finds each
 * child by id in a set order and returns them in one immutable holder. It throws an error naming
 * the first id not found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final AppCompatTextView txtCurrentValue;

  @NonNull
  public final AppCompatTextView txtHeader;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFlag,
      @NonNull AppCompatTextView txtCurrentValue, @NonNull AppCompatTextView txtHeader,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.txtCurrentValue = txtCurrentValue;
    this.txtHeader = txtHeader;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params even though the root is not attached by the
    // inflater; attaching is done below on request.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // Lookups run in order ivFlag, txtCurrentValue, txtHeader, txtTitle, with id set before
      // each. If ivFlag exists but txtCurrentValue and txtHeader do not, the error names
      // txtCurrentValue.
      id = R.id.ivFlag;
      // The search covers descendants only, and a view of another class under this id makes the
      // assignment throw ClassCastException.
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, R.id.ivFlag);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.txtCurrentValue;
      AppCompatTextView txtCurrentValue = ViewBindings.findChildViewById(rootView, R.id.txtCurrentValue);
      if (txtCurrentValue == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, R.id.txtHeader);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only when all four children were found, so a non-ConstraintLayout root
      // fails here rather than earlier.
      return new ItemProfileBinding((ConstraintLayout) rootView, ivFlag, txtCurrentValue, txtHeader,
          txtTitle);
    }
    // Only a break reaches this point, and every break follows an assignment to id, so the message
    // names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
