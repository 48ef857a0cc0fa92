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

public final class FragmentFeatureIntroVTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so the layout may use any view class under this id without breaking the
   * binding.
   */
  @NonNull
  public final View aspectRatioRef;

  @NonNull
  public final MaterialButton btnExploreApp;

  @NonNull
  public final AppCompatImageView ivFeatureIntro;

  /**
   * Set to the root view itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraintFeatureIntro;

  @NonNull
  public final AppCompatTextView tvFeatureIntroSubTitle;

  @NonNull
  public final AppCompatTextView tvFeatureIntroTitle;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentFeatureIntroVTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aspectRatioRef, @NonNull MaterialButton btnExploreApp,
      @NonNull AppCompatImageView ivFeatureIntro,
      @NonNull ConstraintLayout rootConstraintFeatureIntro,
      @NonNull AppCompatTextView tvFeatureIntroSubTitle,
      @NonNull AppCompatTextView tvFeatureIntroTitle) {
    this.rootView = rootView;
    this.aspectRatioRef = aspectRatioRef;
    this.btnExploreApp = btnExploreApp;
    this.ivFeatureIntro = ivFeatureIntro;
    this.rootConstraintFeatureIntro = rootConstraintFeatureIntro;
    this.tvFeatureIntroSubTitle = tvFeatureIntroSubTitle;
    this.tvFeatureIntroTitle = tvFeatureIntroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureIntroVTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureIntroVTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; when attachToParent is true it is
    // added to parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_feature_intro_v_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureIntroVTwoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The block exits early at the first null lookup, leaving id at that view's id; e.g. if
    // btnExploreApp is missing, ivFeatureIntro and the text views are never searched.
    missingId: {
      id = R.id.aspectRatioRef;
      View aspectRatioRef = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioRef == null) {
        break missingId;
      }

      id = R.id.btnExploreApp;
      MaterialButton btnExploreApp = ViewBindings.findChildViewById(rootView, id);
      if (btnExploreApp == null) {
        break missingId;
      }

      id = R.id.ivFeatureIntro;
      AppCompatImageView ivFeatureIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureIntro == null) {
        break missingId;
      }

      // Not found by id and does not change id; the cast throws ClassCastException if the layout
      // root is another type.
      ConstraintLayout rootConstraintFeatureIntro = (ConstraintLayout) rootView;

      id = R.id.tvFeatureIntroSubTitle;
      AppCompatTextView tvFeatureIntroSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureIntroSubTitle == null) {
        break missingId;
      }

      id = R.id.tvFeatureIntroTitle;
      AppCompatTextView tvFeatureIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureIntroTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and
      // rootConstraintFeatureIntro receive the same object.
      return new FragmentFeatureIntroVTwoBinding((ConstraintLayout) rootView, aspectRatioRef,
          btnExploreApp, ivFeatureIntro, rootConstraintFeatureIntro, tvFeatureIntroSubTitle,
          tvFeatureIntroTitle);
    }
    // The recorded id is turned into its resource name, so the NullPointerException message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
