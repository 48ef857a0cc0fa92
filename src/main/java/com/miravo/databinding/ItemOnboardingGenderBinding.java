/*
 * Binds item_onboarding_gender, a RelativeLayout root that contains a ConstraintLayout, a radio
 * button and a title text view, to typed final fields. The inflate overloads inflate the layout
 * and pass its root to bind. bind casts the root into the container field, then finds the three
 * children by id in order. A missing child aborts with a NullPointerException naming it, so a
 * returned instance always has every field set.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemOnboardingGenderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatRadioButton radioDefault;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemOnboardingGenderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ConstraintLayout containerView,
      @NonNull AppCompatRadioButton radioDefault, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.container = container;
    this.containerView = containerView;
    this.radioDefault = radioDefault;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from the root's layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, which keeps the layout root as the value
    // passed to bind. Passing attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.item_onboarding_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingGenderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // container is the root itself. The cast runs before any lookup, so a root of the wrong
      // class fails with ClassCastException even when all children exist.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.containerView;
      // containerView is a separate ConstraintLayout found below the root, distinct from the
      // RelativeLayout held in container.
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.radioDefault;
      AppCompatRadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemOnboardingGenderBinding((RelativeLayout) rootView, container, containerView,
          radioDefault, txtTitle);
    }
    // Example: if containerView exists but radioDefault and txtTitle do not, id still holds
    // radioDefault's id at the break, and only radioDefault is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
