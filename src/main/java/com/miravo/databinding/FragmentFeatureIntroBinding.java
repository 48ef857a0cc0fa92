package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miravo.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFeatureIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lytIndicator;

  /**
   * The root view itself, not a child; it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final MaterialCardView roundedConstraint;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentFeatureIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lytIndicator, @NonNull ConstraintLayout rootConstraint,
      @NonNull MaterialCardView roundedConstraint, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.lytIndicator = lytIndicator;
    this.rootConstraint = rootConstraint;
    this.roundedConstraint = roundedConstraint;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root; it is attached below only on
    // request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_feature_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in the order lytIndicator, roundedConstraint, viewpager; the first one missing
    // ends the block, e.g. if all three are absent only lytIndicator is named.
    missingId: {
      id = R.id.lytIndicator;
      LinearLayout lytIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lytIndicator == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so id is not updated here; a root that is not a
      // ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.roundedConstraint;
      MaterialCardView roundedConstraint = ViewBindings.findChildViewById(rootView, id);
      if (roundedConstraint == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentFeatureIntroBinding((ConstraintLayout) rootView, lytIndicator,
          rootConstraint, roundedConstraint, viewpager);
    }
    // Turns the id that failed into its resource name, so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
