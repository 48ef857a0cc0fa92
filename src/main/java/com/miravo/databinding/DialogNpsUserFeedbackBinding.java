/*
 * Wraps the dialog_nps_user_feedback layout in typed fields: a ConstraintLayout root, a
 * MaterialCardView, a RecyclerView, an image view, three text views and two buttons. The inflate
 * overloads build the layout and pass its root to bind. bind resolves each child by id in a fixed
 * order and either constructs the binding or throws a NullPointerException naming the first id it
 * could not find. rootView and rootConstraint end up as the same object. Callers reach views
 * through the public final fields and use getRoot to show or attach the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogNpsUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final ImageView imageView2;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind takes it from the root by cast
   * instead of by lookup.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final MaterialCardView roundedConstraint;

  /**
   * A RecyclerView with no adapter yet; bind only finds it and does not configure it.
   */
  @NonNull
  public final RecyclerView rvScore;

  @NonNull
  public final AppCompatTextView txtExtremeLike;

  @NonNull
  public final AppCompatTextView txtNotLikely;

  @NonNull
  public final MaterialButton txtNotNow;

  @NonNull
  public final AppCompatTextView txtTitle;

  private DialogNpsUserFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout rootConstraint, @NonNull MaterialCardView roundedConstraint,
      @NonNull RecyclerView rvScore, @NonNull AppCompatTextView txtExtremeLike,
      @NonNull AppCompatTextView txtNotLikely, @NonNull MaterialButton txtNotNow,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.imageView2 = imageView2;
    this.rootConstraint = rootConstraint;
    this.roundedConstraint = roundedConstraint;
    this.rvScore = rvScore;
    this.txtExtremeLike = txtExtremeLike;
    this.txtNotLikely = txtNotLikely;
    this.txtNotNow = txtNotNow;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNpsUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNpsUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so that adding the view stays under the flag below, while the
    // parent still shapes the layout params. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_nps_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNpsUserFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A null from any lookup jumps past the return to the throw, carrying that lookup's id. Order
    // is alphabetical by field name. For example, with imageView2 and txtTitle both absent, the
    // message names imageView2, and the later lookups are never tried.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Not a lookup, so id keeps the value R.id.imageView2 from the step above. This line throws
      // a ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.roundedConstraint;
      MaterialCardView roundedConstraint = ViewBindings.findChildViewById(rootView, id);
      if (roundedConstraint == null) {
        break missingId;
      }

      id = R.id.rvScore;
      RecyclerView rvScore = ViewBindings.findChildViewById(rootView, id);
      if (rvScore == null) {
        break missingId;
      }

      id = R.id.txtExtremeLike;
      AppCompatTextView txtExtremeLike = ViewBindings.findChildViewById(rootView, id);
      if (txtExtremeLike == null) {
        break missingId;
      }

      id = R.id.txtNotLikely;
      AppCompatTextView txtNotLikely = ViewBindings.findChildViewById(rootView, id);
      if (txtNotLikely == null) {
        break missingId;
      }

      id = R.id.txtNotNow;
      MaterialButton txtNotNow = ViewBindings.findChildViewById(rootView, id);
      if (txtNotNow == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast once more for the rootView parameter; it is the same object already held
      // in rootConstraint.
      return new DialogNpsUserFeedbackBinding((ConstraintLayout) rootView, btnSubmit, imageView2,
          rootConstraint, roundedConstraint, rvScore, txtExtremeLike, txtNotLikely, txtNotNow,
          txtTitle);
    }
    // The resource name is read from rootView's Resources, so it comes from the same resources the
    // layout was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
