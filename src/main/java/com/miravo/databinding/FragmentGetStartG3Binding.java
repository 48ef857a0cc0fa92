/*
 * Gives typed access to the fragment_get_start_g3 layout, which holds a MaterialButton and a
 * ViewPager2 on a ConstraintLayout root. bind finds both views by id and calls the private
 * constructor only when both exist. Otherwise it throws a NullPointerException naming the missing
 * id.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentGetStartG3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetStart;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind after both views were found.
   */
  private FragmentGetStartG3Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetStart, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGetStart = btnGetStart;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetStartG3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetStartG3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root itself; a non-null parent still sets
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_get_start_g3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetStartG3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break leaves it naming the view that was missing;
    // btnGetStart is checked first.
    missingId: {
      id = R.id.btnGetStart;
      MaterialButton btnGetStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStart == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view under this id that is not a ViewPager2 fails the cast with ClassCastException.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentGetStartG3Binding((ConstraintLayout) rootView, btnGetStart, viewPager);
    }
    // Example: if viewPager is absent, the message ends with its package:id/viewPager name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
