/*
 * Binds the fragment_ra_zone_control layout, which has thirteen typed views: a pressure checkbox,
 * three inner ConstraintLayouts plus the root, a GarmentView, two images, a list and five text
 * views. The inflate overloads create the tree and hand its root to bind. bind looks up each child
 * in a fixed order and passes them all to the private constructor. If any child is absent, bind
 * throws a NullPointerException naming the first missing id, and no binding is created. The fields
 * are final, so one instance always refers to the views of one inflated tree.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.garmentview.GarmentView;

public final class FragmentRaZoneControlBinding implements ViewBinding {
  /**
   * Holds the same object as constraintLayout; bind casts the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkPressureSwitch;

  @NonNull
  public final ConstraintLayout constraintInfo;

  /**
   * This is the layout root itself, not a child found by id, so it can never be reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintPressure;

  /**
   * A view class from the app's own widget package. bind only checks that a child with this id
   * exists and is assignable to GarmentView.
   */
  @NonNull
  public final GarmentView garmentView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RecyclerView rvRaZoneControl;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvPressureSubTitle;

  @NonNull
  public final AppCompatTextView tvPressureTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private FragmentRaZoneControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkPressureSwitch, @NonNull ConstraintLayout constraintInfo,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintPressure, @NonNull GarmentView garmentView,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView ivInfo,
      @NonNull RecyclerView rvRaZoneControl, @NonNull AppCompatTextView tvInfo,
      @NonNull AppCompatTextView tvPressureSubTitle, @NonNull AppCompatTextView tvPressureTitle,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.chkPressureSwitch = chkPressureSwitch;
    this.constraintInfo = constraintInfo;
    this.constraintLayout = constraintLayout;
    this.constraintPressure = constraintPressure;
    this.garmentView = garmentView;
    this.imgBack = imgBack;
    this.ivInfo = ivInfo;
    this.rvRaZoneControl = rvRaZoneControl;
    this.tvInfo = tvInfo;
    this.tvPressureSubTitle = tvPressureSubTitle;
    this.tvPressureTitle = tvPressureTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaZoneControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no parent and no
    // parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaZoneControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. The parent is used only for layout
    // params, and the addView below attaches when asked, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ra_zone_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaZoneControlBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.chkPressureSwitch;
      // Returns null when no child carries this id. A child that exists but is not an
      // AppCompatCheckBox fails at this assignment with ClassCastException instead.
      AppCompatCheckBox chkPressureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chkPressureSwitch == null) {
        break missingId;
      }

      id = R.id.constraintInfo;
      // A separate ConstraintLayout found among the children, distinct from the root cast two
      // steps below.
      ConstraintLayout constraintInfo = ViewBindings.findChildViewById(rootView, id);
      if (constraintInfo == null) {
        break missingId;
      }

      // This cast sits between lookups, so it runs only after chkPressureSwitch and constraintInfo
      // are found. A root that is not a ConstraintLayout then throws ClassCastException instead of
      // the missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.constraintPressure;
      ConstraintLayout constraintPressure = ViewBindings.findChildViewById(rootView, id);
      if (constraintPressure == null) {
        break missingId;
      }

      id = R.id.garmentView;
      GarmentView garmentView = ViewBindings.findChildViewById(rootView, id);
      if (garmentView == null) {
        break missingId;
      }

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

      id = R.id.rvRaZoneControl;
      RecyclerView rvRaZoneControl = ViewBindings.findChildViewById(rootView, id);
      if (rvRaZoneControl == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvPressureSubTitle;
      AppCompatTextView tvPressureSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureSubTitle == null) {
        break missingId;
      }

      id = R.id.tvPressureTitle;
      AppCompatTextView tvPressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // Last lookup. Reaching the return below means all twelve child lookups succeeded.
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root again for the private rootView field. The cast cannot fail here, because
      // the same cast already succeeded earlier in bind.
      return new FragmentRaZoneControlBinding((ConstraintLayout) rootView, chkPressureSwitch,
          constraintInfo, constraintLayout, constraintPressure, garmentView, imgBack, ivInfo,
          rvRaZoneControl, tvInfo, tvPressureSubTitle, tvPressureTitle, tvSubTitle, tvTitle);
    }
    // id was overwritten before each lookup, so it names the one that failed. For example, if
    // garmentView is absent, the message names garmentView even when later views such as tvTitle
    // are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
