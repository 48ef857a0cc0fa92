/*
 * Gives typed, non-null access to the views of the fragment_feature layout so callers don't look
 * them up by id. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * the required children in a fixed order and builds the instance only when every one is found.
 * Otherwise it throws, naming the first missing id. The fields are set once by the private
 * constructor and never change.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

public final class FragmentFeatureBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to ConstraintLayout, so it is
   * the same object as rootConstraint.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomViewConstraint;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final AppCompatImageView ivFeatureIntro;

  @NonNull
  public final LinearLayoutCompat lytBGContainer;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() refer to
   * one object.
   */
  @NonNull
  public final ConstraintLayout rootConstraint;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * Private, so an instance only comes from bind after every lookup has succeeded; the arguments
   * are stored as given, without further checks.
   */
  private FragmentFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomViewConstraint, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnSkip, @NonNull AppCompatImageView ivFeatureIntro,
      @NonNull LinearLayoutCompat lytBGContainer, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ConstraintLayout rootConstraint, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull StyledPlayerView videoPlayer) {
    this.rootView = rootView;
    this.bottomViewConstraint = bottomViewConstraint;
    this.btnContinue = btnContinue;
    this.btnSkip = btnSkip;
    this.ivFeatureIntro = ivFeatureIntro;
    this.lytBGContainer = lytBGContainer;
    this.progressBar = progressBar;
    this.rootConstraint = rootConstraint;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root
    // rather than the parent; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_feature, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out to the throw below with id still holding the id that failed;
    // reaching the return means all ten views were found.
    missingId: {
      id = R.id.bottomViewConstraint;
      ConstraintLayout bottomViewConstraint = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewConstraint == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first miss, so if btnSkip and tvTitle are both
      // absent, only btnSkip's name is reported.
      id = R.id.btnSkip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ivFeatureIntro;
      AppCompatImageView ivFeatureIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIntro == null) {
        break missingId;
      }

      id = R.id.lytBGContainer;
      LinearLayoutCompat lytBGContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytBGContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is not looked up and leaves id unchanged; if the layout root is not a
      // ConstraintLayout, this cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new FragmentFeatureBinding((ConstraintLayout) rootView, bottomViewConstraint,
          btnContinue, btnSkip, ivFeatureIntro, lytBGContainer, progressBar, rootConstraint,
          tvSubtitle, tvTitle, videoPlayer);
    }
    // getResourceName turns the numeric id into its resource name for the message, so the error
    // shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
