/*
 * Binds the item_search card layout. inflate inflates it, and bind confirms that a Barrier and
 * seven other required views exist under the CardView root before building the holder. card and
 * the private rootView both refer to that root, and getRoot returns it. The first absent child
 * stops binding with a NullPointerException that carries the child's resource name.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Looked up by ID like the visible children, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final AppCompatImageView imgBookmark;

  @NonNull
  public final AppCompatImageView imgCardView;

  @NonNull
  public final AppCompatImageView imgCenterIcon;

  @NonNull
  public final AppCompatTextView txtCombineTimeIconGenre;

  /**
   * Typed as MaterialButton despite the txt prefix. The layout must declare a MaterialButton, or a
   * subclass, for this ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton txtNewTag;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemSearchBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull CardView card, @NonNull ConstraintLayout constraintSearch,
      @NonNull AppCompatImageView imgBookmark, @NonNull AppCompatImageView imgCardView,
      @NonNull AppCompatImageView imgCenterIcon,
      @NonNull AppCompatTextView txtCombineTimeIconGenre, @NonNull MaterialButton txtNewTag,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.card = card;
    this.constraintSearch = constraintSearch;
    this.imgBookmark = imgBookmark;
    this.imgCardView = imgCardView;
    this.imgCenterIcon = imgCenterIcon;
    this.txtCombineTimeIconGenre = txtCombineTimeIconGenre;
    this.txtNewTag = txtNewTag;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root inflated with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search, parent, false);
    // Requires a non-null parent; the view was inflated without attaching, so this is the only
    // place it joins the hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // card is the root cast to CardView. Because the cast sits between the barrier and
      // constraintSearch lookups, a missing barrier is reported before a wrong root type is.
      CardView card = (CardView) rootView;

      id = R.id.constraintSearch;
      ConstraintLayout constraintSearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintSearch == null) {
        break missingId;
      }

      id = R.id.imgBookmark;
      AppCompatImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.imgCardView;
      AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
      if (imgCardView == null) {
        break missingId;
      }

      id = R.id.imgCenterIcon;
      AppCompatImageView imgCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterIcon == null) {
        break missingId;
      }

      id = R.id.txtCombineTimeIconGenre;
      AppCompatTextView txtCombineTimeIconGenre = ViewBindings.findChildViewById(rootView, id);
      if (txtCombineTimeIconGenre == null) {
        break missingId;
      }

      id = R.id.txtNewTag;
      MaterialButton txtNewTag = ViewBindings.findChildViewById(rootView, id);
      if (txtNewTag == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and card receive the same CardView.
      return new ItemSearchBinding((CardView) rootView, barrier, card, constraintSearch, imgBookmark,
          imgCardView, imgCenterIcon, txtCombineTimeIconGenre, txtNewTag, txtTitle);
    }
    // id names the first missing view in lookup order. With barrier present but constraintSearch
    // absent, the message carries the constraintSearch resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
