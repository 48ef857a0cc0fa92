/*
 * Wraps the dialog_confirmation_with_image layout in typed fields: a card root, a
 * ConstraintLayout, an image view, two text views and two buttons. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by id and either returns a
 * binding whose fields never change, or throws a NullPointerException naming the first id it could
 * not find. Callers keep the binding, reach views through its public fields, and use getRoot to
 * show or attach the card.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class DialogConfirmationWithImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ConstraintLayout childContainer;

  /**
   * Holds the same CardView object as rootView, because bind casts the root for it instead of
   * searching for a child.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final AppCompatImageView imgHeader;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private, so a binding only comes from bind, which has already checked every view is present.
   */
  private DialogConfirmationWithImageBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull ConstraintLayout childContainer, @NonNull CardView container,
      @NonNull AppCompatImageView imgHeader, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.childContainer = childContainer;
    this.container = container;
    this.imgHeader = imgHeader;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no parent to resolve its layout_ attributes against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can still build layout params from
    // it, and the view is added separately below. Passing attachToParent true therefore needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_confirmation_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmationWithImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw after this block, with id still holding the
    // missing view's id; reaching the return means every view was found. Lookups run in
    // alphabetical order of field name, so if btnOk and txtTitle are both absent, the message
    // names btnOk.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.childContainer;
      ConstraintLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      // No lookup is done here, so id is not updated. A root that is not a CardView fails with a
      // ClassCastException, not the missing-view message.
      CardView container = (CardView) rootView;

      id = R.id.imgHeader;
      AppCompatImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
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

      return new DialogConfirmationWithImageBinding((CardView) rootView, btnCancel, btnOk,
          childContainer, container, imgHeader, txtSubTitle, txtTitle);
    }
    // getResourceName turns the numeric id into readable "package:id/name" text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
