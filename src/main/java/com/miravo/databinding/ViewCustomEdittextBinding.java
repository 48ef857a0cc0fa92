/*
 * Binds the view_custom_edittext layout to typed fields. The layout holds a text input inside a
 * TextInputLayout, a border container, an error label and a character-limit label. inflate builds
 * the tree and calls bind. bind looks up six children by id, uses the root LinearLayout itself as
 * container, and passes all of them to the private constructor. A null lookup ends bind with a
 * NullPointerException naming the missing id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewCustomEdittextBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout borderView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextInputLayout textLayout;

  @NonNull
  public final AppCompatTextView txtCharLimit;

  private ViewCustomEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout borderView, @NonNull LinearLayout container,
      @NonNull ConstraintLayout content, @NonNull TextInputEditText editText,
      @NonNull TextView errorTextView, @NonNull TextInputLayout textLayout,
      @NonNull AppCompatTextView txtCharLimit) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.container = container;
    this.content = content;
    this.editText = editText;
    this.errorTextView = errorTextView;
    this.textLayout = textLayout;
    this.txtCharLimit = txtCharLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached instance. The caller adds getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching happens below, and it requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_custom_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomEdittextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is written before every lookup, so a break leaves it holding the id of the view not
      // found.
      id = R.id.borderView;
      LinearLayout borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      // The root is used as container. This cast comes after the borderView lookup, so a missing
      // borderView is reported as a NullPointerException before any ClassCastException from a
      // wrong root type.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editText;
      // editText and textLayout are each found by their own id from the root, not through each
      // other, so both ids must be present in the layout.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      TextInputLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.txtCharLimit;
      AppCompatTextView txtCharLimit = ViewBindings.findChildViewById(rootView, id);
      if (txtCharLimit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root fills both the rootView and container
      // parameters.
      return new ViewCustomEdittextBinding((LinearLayout) rootView, borderView, container, content,
          editText, errorTextView, textLayout, txtCharLimit);
    }
    // For example, if txtCharLimit is the only view missing, the five earlier lookups pass and the
    // message ends with id/txtCharLimit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
