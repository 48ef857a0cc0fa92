/*
 * Collects the views of the preparation-step screen, rooted in a LinearLayout, into one object
 * with a typed field for each of its eleven required children. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds every child by ID in turn and only then builds the
 * instance through the private constructor. The first absent child aborts the whole bind with an
 * exception naming it.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout file R.layout.fragment_theraface_preparation_step.
 * This class holds references to all the views within that layout file,
 * which allows code to use the views directly without using findViewById().
 *
 */
public final class FragmentTherafacePreparationStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts whatever class the layout uses for this ID; the
   * same holds for aspectRatioRefSmallScreen and topOverlay.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final View aspectRatioRefSmallScreen;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatImageView imgBackBtn;

  @NonNull
  public final AppCompatImageView preparationImage;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final AppCompatTextView txtDescriptions;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * Private and called only from bind, after every argument has passed its null check, so each
   * final field is set once with a non-null view.
   */
  private FragmentTherafacePreparationStepBinding(@NonNull LinearLayout rootView,
      @NonNull View aspectRatioRef, @NonNull View aspectRatioRefSmallScreen,
      @NonNull MaterialButton btnStart, @NonNull ConstraintLayout contentContainer,
      @NonNull AppCompatImageView imgBackBtn, @NonNull AppCompatImageView preparationImage,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull View topOverlay,
      @NonNull AppCompatTextView txtDescriptions, @NonNull AppCompatTextView txtTitle,
      @NonNull StyledPlayerView videoPlayer) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.aspectRatioRefSmallScreen = aspectRatioRefSmallScreen;
    this.btnStart = btnStart;
    this.contentContainer = contentContainer;
    this.imgBackBtn = imgBackBtn;
    this.preparationImage = preparationImage;
    this.progressBar = progressBar;
    this.topOverlay = topOverlay;
    this.txtDescriptions = txtDescriptions;
    this.txtTitle = txtTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTherafacePreparationStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the caller to place the returned root into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTherafacePreparationStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only supplies layout params. When
    // attachToParent is true the root is added by hand, which throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_theraface_preparation_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTherafacePreparationStepBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call to reach
    // the error code below, with id still holding the ID of the missing view.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.aspectRatioRefSmallScreen;
      View aspectRatioRefSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRefSmallScreen == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      // The found view is cast to ConstraintLayout as it is assigned, so a view of another class
      // under this ID raises ClassCastException instead of the missing-view error.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.imgBackBtn;
      AppCompatImageView imgBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBackBtn == null) {
        break missingId;
      }

      id = R.id.preparationImage;
      AppCompatImageView preparationImage = ViewBindings.findChildViewById(rootView, id);
      if (preparationImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topOverlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.txtDescriptions;
      AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptions == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eleven lookups, so a missing child
      // is reported before a wrongly typed root would raise ClassCastException.
      return new FragmentTherafacePreparationStepBinding((LinearLayout) rootView, aspectRatioRef,
          aspectRatioRefSmallScreen, btnStart, contentContainer, imgBackBtn, preparationImage,
          progressBar, topOverlay, txtDescriptions, txtTitle, videoPlayer);
    }
    // Reached only through a break. For example, if btnStart is absent, id is R.id.btnStart and
    // the message ends with that ID's full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
