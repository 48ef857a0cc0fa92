/*
 * Holds typed references to the views of the fragment_preset_create layout, so callers can reach
 * them without looking up ids again. An instance comes from either inflate overload, which
 * inflates the layout and passes its root to bind, or from calling bind directly on a view already
 * inflated from that layout. bind finds each required id under the root in a fixed order and
 * throws on the first one it cannot find, so any binding it returns has every field filled. The
 * root is exposed twice, through getRoot() and as containerView, and both refer to the same
 * ConstraintLayout.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentPresetCreateBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot() returns. bind gets it by casting the view it
   * was given, so a layout whose root is not a ConstraintLayout cannot produce a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPreviewPreset;

  @NonNull
  public final MaterialButton btnSavePreset;

  /**
   * bind does not look this up by id. It assigns the root view itself, so this field is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout containerView;

  /**
   * Declared as a plain View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View disableOverlay;

  @NonNull
  public final View divider;

  /**
   * bind requires the view with this id to be a CustomTextInputEditText. A plain edit text with
   * the same id would fail the assignment in bind.
   */
  @NonNull
  public final CustomTextInputEditText etPresetName;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imgPresetTypeInfo;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final ScrollView nestedScroll;

  @NonNull
  public final TextView presetNameTitle;

  @NonNull
  public final TextView presetSpeedDesc;

  @NonNull
  public final TextView presetSpeedTitle;

  @NonNull
  public final TextView presetTimeDesc;

  @NonNull
  public final TextView presetTimeTitle;

  @NonNull
  public final TextView presetTypeTitle;

  @NonNull
  public final RecyclerView rvPresetSpeed;

  @NonNull
  public final RecyclerView rvPresetTime;

  @NonNull
  public final AppCompatSpinner spPresetType;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor only stores the references and checks nothing itself.
   */
  private FragmentPresetCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPreviewPreset, @NonNull MaterialButton btnSavePreset,
      @NonNull ConstraintLayout containerView, @NonNull View disableOverlay, @NonNull View divider,
      @NonNull CustomTextInputEditText etPresetName, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView imageView,
      @NonNull AppCompatImageView imgPresetTypeInfo, @NonNull AppCompatImageView ivBack,
      @NonNull TextView lblTitle, @NonNull ScrollView nestedScroll,
      @NonNull TextView presetNameTitle, @NonNull TextView presetSpeedDesc,
      @NonNull TextView presetSpeedTitle, @NonNull TextView presetTimeDesc,
      @NonNull TextView presetTimeTitle, @NonNull TextView presetTypeTitle,
      @NonNull RecyclerView rvPresetSpeed, @NonNull RecyclerView rvPresetTime,
      @NonNull AppCompatSpinner spPresetType) {
    this.rootView = rootView;
    this.btnPreviewPreset = btnPreviewPreset;
    this.btnSavePreset = btnSavePreset;
    this.containerView = containerView;
    this.disableOverlay = disableOverlay;
    this.divider = divider;
    this.etPresetName = etPresetName;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.imageView = imageView;
    this.imgPresetTypeInfo = imgPresetTypeInfo;
    this.ivBack = ivBack;
    this.lblTitle = lblTitle;
    this.nestedScroll = nestedScroll;
    this.presetNameTitle = presetNameTitle;
    this.presetSpeedDesc = presetSpeedDesc;
    this.presetSpeedTitle = presetSpeedTitle;
    this.presetTimeDesc = presetTimeDesc;
    this.presetTimeTitle = presetTimeTitle;
    this.presetTypeTitle = presetTypeTitle;
    this.rvPresetSpeed = rvPresetSpeed;
    this.rvPresetTime = rvPresetTime;
    this.spPresetType = spPresetType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. No container layout params are resolved for the root and nothing is
    // attached; the caller adds the root to a view tree later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the inflater build the root's layout params
    // from parent, but leaves the decision to attach to the step below.
    View root = inflater.inflate(R.layout.fragment_preset_create, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If an id is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPresetCreateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its id into id. When any check breaks out of this block, id
    // therefore still holds the view that was not found. For example, if every lookup before
    // rvPresetTime succeeds and rvPresetTime is absent, the break leaves id equal to
    // R.id.rvPresetTime, and only that one is reported.
    missingId: {
      id = R.id.btnPreviewPreset;
      // findChildViewById searches the views under rootView. Its result is assigned to the
      // declared type, so a view that has this id but a different class fails with a
      // ClassCastException, not the missing-id error below.
      MaterialButton btnPreviewPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewPreset == null) {
        break missingId;
      }

      id = R.id.btnSavePreset;
      MaterialButton btnSavePreset = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePreset == null) {
        break missingId;
      }

      // This cast comes after the two button lookups. If a button is missing, it is reported
      // before a wrong root type would show up here as a ClassCastException.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.disableOverlay;
      View disableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (disableOverlay == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.etPresetName;
      // The custom widget class must match exactly at this point. Any other edit-text class with
      // this id ends bind with a ClassCastException.
      CustomTextInputEditText etPresetName = ViewBindings.findChildViewById(rootView, id);
      if (etPresetName == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgPresetTypeInfo;
      AppCompatImageView imgPresetTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgPresetTypeInfo == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      ScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.presetNameTitle;
      TextView presetNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetNameTitle == null) {
        break missingId;
      }

      id = R.id.presetSpeedDesc;
      TextView presetSpeedDesc = ViewBindings.findChildViewById(rootView, id);
      if (presetSpeedDesc == null) {
        break missingId;
      }

      id = R.id.presetSpeedTitle;
      TextView presetSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetSpeedTitle == null) {
        break missingId;
      }

      id = R.id.presetTimeDesc;
      TextView presetTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeDesc == null) {
        break missingId;
      }

      id = R.id.presetTimeTitle;
      TextView presetTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTimeTitle == null) {
        break missingId;
      }

      id = R.id.presetTypeTitle;
      TextView presetTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTypeTitle == null) {
        break missingId;
      }

      id = R.id.rvPresetSpeed;
      RecyclerView rvPresetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rvPresetSpeed == null) {
        break missingId;
      }

      id = R.id.rvPresetTime;
      RecyclerView rvPresetTime = ViewBindings.findChildViewById(rootView, id);
      if (rvPresetTime == null) {
        break missingId;
      }

      id = R.id.spPresetType;
      AppCompatSpinner spPresetType = ViewBindings.findChildViewById(rootView, id);
      if (spPresetType == null) {
        break missingId;
      }

      // Reached only when all 21 lookups are non-null. The root is cast again for the rootView
      // argument and passed alongside containerView, which is the same view.
      return new FragmentPresetCreateBinding((ConstraintLayout) rootView, btnPreviewPreset,
          btnSavePreset, containerView, disableOverlay, divider, etPresetName, guidelineLeft,
          guidelineRight, imageView, imgPresetTypeInfo, ivBack, lblTitle, nestedScroll,
          presetNameTitle, presetSpeedDesc, presetSpeedTitle, presetTimeDesc, presetTimeTitle,
          presetTypeTitle, rvPresetSpeed, rvPresetTime, spPresetType);
    }
    // This is reached only through a break. getResourceName gives the full "package:type/entry"
    // form, for example "com.miravo:id/btnSavePreset". Failing with an exception instead of
    // returning null means callers never get a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
