/*
 * Binds the item_getstart_new layout, six text views under a ConstraintLayout root, to typed
 * public fields. Both inflate overloads end in bind, which searches below the root for txt1, txt2,
 * txtDescriptions1, txtDescriptions2, txtNote and txtTitle, in that order. The holder is built
 * only when all six are found; otherwise the first missing id is converted to its resource name
 * and thrown. The root is not exposed as a field and is reached only through getRoot.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemGetstartNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain TextView, so any TextView with this id satisfies the lookup. The four
   * AppCompatTextView fields below instead throw ClassCastException at their lookup if the view
   * found is not an AppCompatTextView.
   */
  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final AppCompatTextView txtDescriptions1;

  @NonNull
  public final AppCompatTextView txtDescriptions2;

  @NonNull
  public final AppCompatTextView txtNote;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemGetstartNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txt1,
      @NonNull TextView txt2, @NonNull AppCompatTextView txtDescriptions1,
      @NonNull AppCompatTextView txtDescriptions2, @NonNull AppCompatTextView txtNote,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.txtDescriptions1 = txtDescriptions1;
    this.txtDescriptions2 = txtDescriptions2;
    this.txtNote = txtNote;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGetstartNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGetstartNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_getstart_new, parent, false);
    // attachToParent true with a null parent throws at addView. With a parent, inflation still
    // uses attachToRoot false, so the root is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGetstartNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Order matters for the error: with txt2 and txtNote both absent, the message names txt2.
      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txtDescriptions1;
      AppCompatTextView txtDescriptions1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions1 == null) {
        break missingId;
      }

      id = R.id.txtDescriptions2;
      AppCompatTextView txtDescriptions2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions2 == null) {
        break missingId;
      }

      id = R.id.txtNote;
      AppCompatTextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast happens last, after all six lookups have succeeded.
      return new ItemGetstartNewBinding((ConstraintLayout) rootView, txt1, txt2, txtDescriptions1,
          txtDescriptions2, txtNote, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
