/*
 * Binds the attachment screen's views beneath a ConstraintLayout root, including one nested
 * binding for a progress-bar child. inflate builds the layout and passes its root to bind. bind
 * finds each child by id in order, wraps the progress-bar child in ViewProgressBarBinding, and
 * returns a binding with every field set. Otherwise it throws a NullPointerException naming the
 * first id that is missing.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final RecyclerView rvAttachment;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final View view;

  /**
   * Holds the nested binding for the progress-bar child, not the child view itself.
   */
  @NonNull
  public final ViewProgressBarBinding viewProgressBar;

  private FragmentAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull LinearLayout lyStickyView,
      @NonNull RecyclerView rvAttachment, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle, @NonNull View view,
      @NonNull ViewProgressBarBinding viewProgressBar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.lyStickyView = lyStickyView;
    this.rvAttachment = rvAttachment;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.view = view;
    this.viewProgressBar = viewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the returned view is always
    // the layout's own root.
    View root = inflater.inflate(R.layout.fragment_attachment, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each null result exits the block at once. For example, if rvAttachment is missing,
    // txtSubTitle and everything after it is never looked up.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.rvAttachment;
      RecyclerView rvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachment == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The progress-bar child is first found as a plain View, so its absence goes through the
      // same error path as the other children.
      id = R.id.viewProgressBar;
      View viewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBar == null) {
        break missingId;
      }
      // This is reached only once that child exists. Binding the child's own contents is left to
      // ViewProgressBarBinding.bind, outside this method's missing-id handling.
      ViewProgressBarBinding binding_viewProgressBar = ViewProgressBarBinding.bind(viewProgressBar);

      // The cast to ConstraintLayout happens last, so a root of another type throws
      // ClassCastException only after all lookups succeed.
      return new FragmentAttachmentBinding((ConstraintLayout) rootView, btnContinue, lyStickyView,
          rvAttachment, txtSubTitle, txtTitle, view, binding_viewProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
