/*
 * Binds the dialog_rating_thank_you layout, whose FrameLayout root holds a button, an image, a
 * progress area and a title. inflate produces the tree and passes it to bind. bind resolves four
 * child IDs, reuses the root as container, and throws naming the first ID not found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogRatingThankYouBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnPositive;

  /**
   * The same object as rootView and getRoot(), assigned by casting the root in bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final TextView tvTitle;

  private DialogRatingThankYouBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnPositive, @NonNull FrameLayout container,
      @NonNull ImageView imageView, @NonNull ConstraintLayout rlProgressMain,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.container = container;
    this.imageView = imageView;
    this.rlProgressMain = rlProgressMain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, comes back for bind. Attaching is
    // then done manually, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_rating_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingThankYouBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search, so breaking out of this block leaves the missing ID ready for
    // the error message.
    missingId: {
      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Cast instead of lookup because the root is the container. A non-FrameLayout root throws
      // ClassCastException here, before imageView is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when btnPositive, imageView, rlProgressMain and tvTitle were all found.
      return new DialogRatingThankYouBinding((FrameLayout) rootView, btnPositive, container,
          imageView, rlProgressMain, tvTitle);
    }
    // Resolves the failing ID to its resource name. If imageView is the first view missing, the
    // message names imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
