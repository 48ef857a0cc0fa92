/*
 * Binds the item_rating layout, whose root is a single TextView exposed as tvScore. bind only
 * checks for null and casts; it does no child lookups.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miravo.R;

public final class ItemRatingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * tvScore is the same object as the root, since the layout has nothing else to find.
   */
  @NonNull
  public final TextView tvScore;

  private ItemRatingBinding(@NonNull TextView rootView, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRatingBinding bind(@NonNull View rootView) {
    // This check is explicit because there is no child lookup that would otherwise fail on a null
    // root. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a TextView throws ClassCastException here.
    TextView tvScore = (TextView) rootView;

    return new ItemRatingBinding((TextView) rootView, tvScore);
  }
}
