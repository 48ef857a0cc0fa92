/*
 * Binds the fragment_my_stats_tab layout to typed fields for the back icon, the tab bar and the
 * pager under it. The inflate overloads create the tree and pass its root to bind, which can also
 * be used alone on a root inflated elsewhere. bind finds the three children by id in field order
 * and builds the instance through the private constructor. A missing child ends construction with
 * an exception naming its id, so a returned instance never has a null looked-up field.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miravo.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds typed references to the views in fragment_my_stats_tab: the statistics screen with its
 * tabs and pager.
 */
public final class FragmentMyStatsTabBinding implements ViewBinding {
  /**
   * Private; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentMyStatsTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStatsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStatsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attachToParent true attaches with addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_my_stats_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStatsTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back icon, tabs, pager; the first null ends the block with id set to that
    // lookup's id.
    missingId: {
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new FragmentMyStatsTabBinding((ConstraintLayout) rootView, ivBack, tabLayout,
          viewpager);
    }
    // Example: if ivBack and tabLayout are found but viewpager is not, id holds R.id.viewpager and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
