/*
 * Binds the profile layout, whose root is a NestedScrollView, to typed public fields. inflate
 * builds the tree from the profile layout and calls bind. bind looks up ten children by id, reuses
 * the root itself for nestedScroll, and builds the binding through the private constructor. Lookup
 * stops at the first absent child and reports that child's resource name in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Guideline horizontal;

  @NonNull
  public final AppCompatImageView imgBG;

  @NonNull
  public final AppCompatImageView imgLogo;

  /**
   * Not found by id: bind assigns the root view itself, so this field always refers to the same
   * object getRoot() returns.
   */
  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvProfile;

  @NonNull
  public final MaterialButton txtEdit;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtGender;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtVersion;

  /**
   * Only bind calls this, and only once every looked-up argument has been confirmed non-null.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline horizontal,
      @NonNull AppCompatImageView imgBG, @NonNull AppCompatImageView imgLogo,
      @NonNull NestedScrollView nestedScroll, @NonNull RecyclerView rvProfile,
      @NonNull MaterialButton txtEdit, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtGender, @NonNull AppCompatTextView txtName,
      @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.horizontal = horizontal;
    this.imgBG = imgBG;
    this.imgLogo = imgLogo;
    this.nestedScroll = nestedScroll;
    this.rvProfile = rvProfile;
    this.txtEdit = txtEdit;
    this.txtEmail = txtEmail;
    this.txtGender = txtGender;
    this.txtName = txtName;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no container layout params
    // and no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent can still provide layout params; addView then
    // attaches only on request, and a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failing view. If imgLogo is
    // absent, id stays R.id.imgLogo, the lookups for rvProfile onward never run, and the message
    // names imgLogo.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.horizontal;
      Guideline horizontal = ViewBindings.findChildViewById(rootView, id);
      if (horizontal == null) {
        break missingId;
      }

      id = R.id.imgBG;
      AppCompatImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step needs no null check and can never
      // break out. A root of another type throws ClassCastException here instead.
      NestedScrollView nestedScroll = (NestedScrollView) rootView;

      id = R.id.rvProfile;
      RecyclerView rvProfile = ViewBindings.findChildViewById(rootView, id);
      if (rvProfile == null) {
        break missingId;
      }

      id = R.id.txtEdit;
      MaterialButton txtEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtEdit == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtGender;
      AppCompatTextView txtGender = ViewBindings.findChildViewById(rootView, id);
      if (txtGender == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      AppCompatTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // rootView and nestedScroll both receive the same cast root, so the binding exposes one view
      // under two fields.
      return new FragmentProfileBinding((NestedScrollView) rootView, constraintLayout, horizontal,
          imgBG, imgLogo, nestedScroll, rvProfile, txtEdit, txtEmail, txtGender, txtName,
          txtVersion);
    }
    // The id left by the failing step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
