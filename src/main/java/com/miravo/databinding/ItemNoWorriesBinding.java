/*
 * Binds the item_no_worries layout, whose root is a RelativeLayout, to typed fields for two
 * buttons, a card and two text views. Both inflate overloads funnel into bind, which looks up each
 * child in a fixed order and builds the instance only once all five are found. The first absent
 * child ends the search and is reported by resource name in a NullPointerException, so the
 * children after it are never looked up. No field here aliases the root: every public field is a
 * child found by id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemNoWorriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnDoNotShowAgain;

  @NonNull
  public final MaterialButton btnReminderMe;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemNoWorriesBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnDoNotShowAgain, @NonNull MaterialButton btnReminderMe,
      @NonNull MaterialCardView materialCardView, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnDoNotShowAgain = btnDoNotShowAgain;
    this.btnReminderMe = btnReminderMe;
    this.materialCardView = materialCardView;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoWorriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The returned root carries
    // no parent-derived layout params until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoWorriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind gets the inflated root, not the parent. Attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_no_worries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoWorriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnDoNotShowAgain;
      // The lookup returns whatever type the assignment asks for. A view that has this id but a
      // different class fails with ClassCastException on this line instead of reaching the null
      // check.
      MaterialButton btnDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.btnReminderMe;
      MaterialButton btnReminderMe = ViewBindings.findChildViewById(rootView, id);
      if (btnReminderMe == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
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

      // This cast is the only check of the root's type in bind. A root that is not a
      // RelativeLayout throws ClassCastException only after all five lookups have succeeded.
      return new ItemNoWorriesBinding((RelativeLayout) rootView, btnDoNotShowAgain, btnReminderMe,
          materialCardView, txtSubTitle, txtTitle);
    }
    // Reached only through a break. Example: a layout lacking both btnReminderMe and txtTitle
    // stops at btnReminderMe, the earlier lookup, so the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
