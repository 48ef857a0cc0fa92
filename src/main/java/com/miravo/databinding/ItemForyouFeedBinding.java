/*
 * Binds the item_foryou_feed layout to a holder of typed references: a RelativeLayout root holding
 * a card, three images, a title container and two texts. The inflate overloads produce the root
 * view and pass it to bind. Bind checks the seven child ids one after another in a fixed order and
 * stops at the first missing one. The root itself is also exposed as constraintItemView, so that
 * field and getRoot return the same object.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemForyouFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * The root RelativeLayout itself, not a child; it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout constraintItemView;

  @NonNull
  public final AppCompatImageView imgAppLogo;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final AppCompatImageView imgTitleLogo;

  @NonNull
  public final ConstraintLayout titleConstraint;

  @NonNull
  public final AppCompatTextView txtCardTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemForyouFeedBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout constraintItemView, @NonNull AppCompatImageView imgAppLogo,
      @NonNull AppCompatImageView imgCardView, @NonNull AppCompatImageView imgTitleLogo,
      @NonNull ConstraintLayout titleConstraint, @NonNull AppCompatTextView txtCardTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintItemView = constraintItemView;
    this.imgAppLogo = imgAppLogo;
    this.imgCardView = imgCardView;
    this.imgTitleLogo = imgTitleLogo;
    this.titleConstraint = titleConstraint;
    this.txtCardTitle = txtCardTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForyouFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForyouFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attachToRoot false
    // keeps it detached. Attaching happens only below, and a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.item_foryou_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForyouFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the error names only the first,
      // for example cardView ahead of txtTitle.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById only searches below the root. It
      // throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout constraintItemView = (RelativeLayout) rootView;

      id = R.id.imgAppLogo;
      AppCompatImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.imgTitleLogo;
      AppCompatImageView imgTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleLogo == null) {
        break missingId;
      }

      id = R.id.titleConstraint;
      ConstraintLayout titleConstraint = ViewBindings.findChildViewById(rootView, id);
      if (titleConstraint == null) {
        break missingId;
      }

      id = R.id.txtCardTitle;
      AppCompatTextView txtCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCardTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is passed twice: once for the private field behind getRoot and once for
      // constraintItemView.
      return new ItemForyouFeedBinding((RelativeLayout) rootView, cardView, constraintItemView,
          imgAppLogo, imgCardView, imgTitleLogo, titleConstraint, txtCardTitle, txtTitle);
    }
    // Reached only by a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
