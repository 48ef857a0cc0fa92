/*
 * Binds the base tooltip item, a RelativeLayout root containing two ConstraintLayouts, a
 * LinearLayout and an included view. The included view is wrapped in its own
 * ViewRaBaseTooltipBinding. inflate creates the tree and passes it to bind. bind finds the four
 * children in order, binds the included one through the nested class and returns everything in one
 * immutable holder. A missing child makes bind throw naming its id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemRaBaseTooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout childContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout lyContainer;

  /**
   * Holds a nested binding rather than a view; the included layout's own children are reached
   * through it.
   */
  @NonNull
  public final ViewRaBaseTooltipBinding parentView;

  private ItemRaBaseTooltipBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout childContainer, @NonNull ConstraintLayout container,
      @NonNull LinearLayout lyContainer, @NonNull ViewRaBaseTooltipBinding parentView) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.container = container;
    this.lyContainer = lyContainer;
    this.parentView = parentView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaBaseTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaBaseTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; a non-null parent supplies layout params, and attaching below
    // requires that parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ra_base_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaBaseTooltipBinding bind(@NonNull View rootView) {
    // A missing child view records its id and jumps to the error below.
    int id;
    missingId: {
      // Checked in order childContainer, container, lyContainer, parentView. If container and
      // parentView are both absent, the error names container.
      id = R.id.childContainer;
      ConstraintLayout childContainer = ViewBindings.findChildViewById(rootView, R.id.childContainer);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.lyContainer;
      LinearLayout lyContainer = ViewBindings.findChildViewById(rootView, R.id.lyContainer);
      if (lyContainer == null) {
        break missingId;
      }

      id = R.id.parentView;
      // Found as a plain View because the typed access to its contents comes from the nested
      // binding built next.
      View parentView = ViewBindings.findChildViewById(rootView, R.id.parentView);
      if (parentView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a found view.
      // Anything it throws passes straight out of this method.
      ViewRaBaseTooltipBinding parentViewBinding = ViewRaBaseTooltipBinding.bind(parentView);

      // The root is cast only once every child and the nested binding exist; a non-RelativeLayout
      // root throws ClassCastException here.
      return new ItemRaBaseTooltipBinding((RelativeLayout) rootView, childContainer, container,
          lyContainer, parentViewBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
