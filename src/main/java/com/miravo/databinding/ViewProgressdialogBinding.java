/*
 * Holds typed references to the views of the view_progressdialog layout: a
 * ContentLoadingProgressBar, a message TextView and the ConstraintLayout root. The inflate methods
 * build the tree and pass it to bind, which looks up each child by id and either returns a binding
 * or throws, naming the first id it could not find.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ViewProgressdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView progressMsg;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  private ViewProgressdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView progressMsg,
      @NonNull ConstraintLayout rlProgressMain) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressMsg = progressMsg;
    this.rlProgressMain = rlProgressMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent only supplies layout params and attaching is done
    // by hand below; that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_progressdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressdialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the missing view; for example, if
    // progressBar exists but progressMsg does not, the exception names progressMsg.
    missingId: {
      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressMsg;
      TextView progressMsg = ViewBindings.findChildViewById(rootView, id);
      if (progressMsg == null) {
        break missingId;
      }

      // rlProgressMain is the root itself, taken by cast rather than by lookup, so it and getRoot
      // return the same object.
      ConstraintLayout rlProgressMain = (ConstraintLayout) rootView;

      return new ViewProgressdialogBinding((ConstraintLayout) rootView, progressBar, progressMsg,
          rlProgressMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
