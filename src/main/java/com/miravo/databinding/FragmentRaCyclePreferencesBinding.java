/*
 * Binds the RA cycle preferences layout, rooted at a ConstraintLayout, to typed public fields.
 * inflate builds the tree and passes its root to bind. bind looks up seven children by id, uses
 * the root itself for constraintLayout, and then calls the private constructor. If any lookup
 * returns null, binding stops at that child and throws a NullPointerException naming its resource.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentRaCyclePreferencesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found below the root, distinct from constraintLayout, which is the root.
   */
  @NonNull
  public final ConstraintLayout constraintCycle;

  /**
   * Assigned the root view by bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RecyclerView rvRaCyclePreferences;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding exists only after bind has confirmed every child is present.
   */
  private FragmentRaCyclePreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCycle, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView ivInfo,
      @NonNull RecyclerView rvRaCyclePreferences, @NonNull AppCompatTextView tvInfo,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.constraintCycle = constraintCycle;
    this.constraintLayout = constraintLayout;
    this.imgBack = imgBack;
    this.ivInfo = ivInfo;
    this.rvRaCyclePreferences = rvRaCyclePreferences;
    this.tvInfo = tvInfo;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaCyclePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaCyclePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still shape layout params; addView runs only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ra_cycle_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaCyclePreferencesBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in a fixed order, so if both ivInfo and tvInfo are missing, id stops at
    // R.id.ivInfo and only that name is reported.
    missingId: {
      id = R.id.constraintCycle;
      ConstraintLayout constraintCycle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCycle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so there is no null check here and no break is
      // possible. A non-ConstraintLayout root throws ClassCastException, but only after
      // constraintCycle has been found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.rvRaCyclePreferences;
      RecyclerView rvRaCyclePreferences = ViewBindings.findChildViewById(rootView, id);
      if (rvRaCyclePreferences == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and constraintLayout receive the same cast root, and the other seven arguments
      // are each non-null at this point.
      return new FragmentRaCyclePreferencesBinding((ConstraintLayout) rootView, constraintCycle,
          constraintLayout, imgBack, ivInfo, rvRaCyclePreferences, tvInfo, tvSubTitle, tvTitle);
    }
    // Turns the saved id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
