/*
 * Holds typed references to the views of the dialog_ra_press_mode layout, whose root is a
 * NestedScrollView. inflate builds the tree and passes it to bind. bind checks six child IDs in a
 * fixed order and either returns a holder of final fields or throws for the first ID it does not
 * find. The root is kept privately and returned by getRoot.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class DialogRaPressModeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Unlike in some layouts, this container is a CardView found by ID as a child. It is not the
   * object getRoot returns.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final ConstraintLayout contraintTexts;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  private DialogRaPressModeBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView container, @NonNull ConstraintLayout contraintTexts,
      @NonNull AppCompatImageView ivImage, @NonNull ConstraintLayout rlProgressMain,
      @NonNull TextView tvMsg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.contraintTexts = contraintTexts;
    this.ivImage = ivImage;
    this.rlProgressMain = rlProgressMain;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRaPressModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRaPressModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself and bind
    // receives it. Any attaching happens by hand on the next lines, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_ra_press_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRaPressModeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that a break carries the failing ID to the error path.
    // The order of these searches decides which ID is named when several are absent.
    missingId: {
      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contraintTexts;
      ConstraintLayout contraintTexts = ViewBindings.findChildViewById(rootView, id);
      if (contraintTexts == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rlProgressMain;
      ConstraintLayout rlProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressMain == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after all six lookups succeed. A root of another
      // type fails here with ClassCastException.
      return new DialogRaPressModeBinding((NestedScrollView) rootView, container, contraintTexts,
          ivImage, rlProgressMain, tvMsg, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the integer has no resource entry.
    // Otherwise the message carries the readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
