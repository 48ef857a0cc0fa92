/*
 * Binds the intro layout to typed fields: a start button, a centre image, three text views, the
 * ConstraintLayout root under a second name, and a nested binding for a progress bar view. inflate
 * produces the tree from R.layout.view_foryou_intro and hands it to bind. bind searches for each
 * child in turn and throws on the first absent id. The nested binding is created only after its
 * host view has been found, so a returned object carries it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewForyouIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetStart;

  @NonNull
  public final AppCompatImageView imgCenter;

  /**
   * Not a separate child: bind assigns the root view here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout onboardingContainer;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Holds the binding returned by ViewProgressBarBinding.bind rather than the View found under
   * viewProgressBar.
   */
  @NonNull
  public final ViewProgressBarBinding viewProgressBar;

  private ViewForyouIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetStart, @NonNull AppCompatImageView imgCenter,
      @NonNull ConstraintLayout onboardingContainer, @NonNull AppCompatTextView txtDescriptions,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
      @NonNull ViewProgressBarBinding viewProgressBar) {
    this.rootView = rootView;
    this.btnGetStart = btnGetStart;
    this.imgCenter = imgCenter;
    this.onboardingContainer = onboardingContainer;
    this.txtDescriptions = txtDescriptions;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.viewProgressBar = viewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForyouIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForyouIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams; false defers attaching to the addView call
    // below.
    View root = inflater.inflate(R.layout.view_foryou_intro, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForyouIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnGetStart;
      MaterialButton btnGetStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStart == null) {
        break missingId;
      }

      id = R.id.imgCenter;
      AppCompatImageView imgCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgCenter == null) {
        break missingId;
      }

      // Taken from the root by a cast, so it cannot be missing. It sits between lookups, so a root
      // that is not a ConstraintLayout throws ClassCastException after btnGetStart and imgCenter
      // were found but before txtDescriptions is checked.
      ConstraintLayout onboardingContainer = (ConstraintLayout) rootView;

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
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

      id = R.id.viewProgressBar;
      // Looked up as a plain View because only the nested bind call below needs it.
      View viewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressBar == null) {
        break missingId;
      }
      // If this call throws, the exception leaves bind directly, since only a break leads to the
      // missing-id message below.
      ViewProgressBarBinding binding_viewProgressBar = ViewProgressBarBinding.bind(viewProgressBar);

      return new ViewForyouIntroBinding((ConstraintLayout) rootView, btnGetStart, imgCenter,
          onboardingContainer, txtDescriptions, txtSubTitle, txtTitle, binding_viewProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
