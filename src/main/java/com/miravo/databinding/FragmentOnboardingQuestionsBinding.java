/*
 * Binds the fragment_onboarding_questions layout to typed fields: a continue button, a back image,
 * a LinearLayout, a RecyclerView, four text views and one plain View. Both inflate overloads end
 * in bind, which can also be used on an existing view tree. bind checks all nine ids in their
 * declared order and either builds the instance or throws for the first one that is absent.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentOnboardingQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout lyStickyView;

  @NonNull
  public final RecyclerView rvActivities;

  @NonNull
  public final AppCompatTextView txtMainTitle;

  @NonNull
  public final AppCompatTextView txtSkip;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * The lookup for this field is typed as plain View, so any view class in the layout with this id
   * satisfies it.
   */
  @NonNull
  public final View view;

  private FragmentOnboardingQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull AppCompatImageView imgBack,
      @NonNull LinearLayout lyStickyView, @NonNull RecyclerView rvActivities,
      @NonNull AppCompatTextView txtMainTitle, @NonNull AppCompatTextView txtSkip,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgBack = imgBack;
    this.lyStickyView = lyStickyView;
    this.rvActivities = rvActivities;
    this.txtMainTitle = txtMainTitle;
    this.txtSkip = txtSkip;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent layout params are applied during inflation and the returned
    // root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the root is added manually below, so the
    // method always has the root view itself to bind.
    View root = inflater.inflate(R.layout.fragment_onboarding_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingQuestionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the failing id; on
    // success the block returns from inside, so the code after it runs only on failure.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.rvActivities;
      RecyclerView rvActivities = ViewBindings.findChildViewById(rootView, id);
      if (rvActivities == null) {
        break missingId;
      }

      id = R.id.txtMainTitle;
      AppCompatTextView txtMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMainTitle == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      AppCompatTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // nine children were found.
      return new FragmentOnboardingQuestionsBinding((ConstraintLayout) rootView, btnContinue,
          imgBack, lyStickyView, rvActivities, txtMainTitle, txtSkip, txtSubTitle, txtTitle, view);
    }
    // If every lookup through txtTitle succeeds but view does not, id is R.id.view here, so the
    // message ends with id/view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
