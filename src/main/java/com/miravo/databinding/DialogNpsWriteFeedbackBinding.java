/*
 * Wraps the dialog_nps_write_feedback layout in typed fields: a ScrollView root holding an
 * editable text field, an image view, three text views and two buttons. The inflate overloads
 * build the layout and pass the root to bind. bind finds each child by id in alphabetical order of
 * field name. It either returns a binding with all seven children set, or throws a
 * NullPointerException naming the first id that was missing. getRoot returns the ScrollView.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogNpsWriteFeedbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * The editable field is only located here; its text, limits and listeners are left to the
   * caller.
   */
  @NonNull
  public final AppCompatEditText etFeedback;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatTextView txtCharLimit;

  @NonNull
  public final MaterialButton txtNotNow;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private DialogNpsWriteFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSubmit, @NonNull AppCompatEditText etFeedback,
      @NonNull ImageView imageView2, @NonNull AppCompatTextView txtCharLimit,
      @NonNull MaterialButton txtNotNow, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFeedback = etFeedback;
    this.imageView2 = imageView2;
    this.txtCharLimit = txtCharLimit;
    this.txtNotNow = txtNotNow;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNpsWriteFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNpsWriteFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params, and the
    // flag below decides whether it is added. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_nps_write_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNpsWriteFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves the id of the view that was not
    // found. The checks go btnSubmit, etFeedback, imageView2, txtCharLimit, txtNotNow,
    // txtSubTitle, txtTitle. If etFeedback and txtTitle are both gone, etFeedback is reported and
    // no lookup after it runs.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      AppCompatEditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.txtCharLimit;
      AppCompatTextView txtCharLimit = ViewBindings.findChildViewById(rootView, id);
      if (txtCharLimit == null) {
        break missingId;
      }

      id = R.id.txtNotNow;
      MaterialButton txtNotNow = ViewBindings.findChildViewById(rootView, id);
      if (txtNotNow == null) {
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

      // The ScrollView cast comes only after every lookup has passed. A root of another type fails
      // with a ClassCastException, not the missing-view message.
      return new DialogNpsWriteFeedbackBinding((ScrollView) rootView, btnSubmit, etFeedback,
          imageView2, txtCharLimit, txtNotNow, txtSubTitle, txtTitle);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
