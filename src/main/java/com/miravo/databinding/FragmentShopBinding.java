/*
 * Binds the shop layout's views into typed, final fields: the device list, the logo, two linear
 * layouts, and nested bindings for the error and no-internet includes. inflate inflates the layout
 * and hands the root to bind. bind treats the root itself as the constraintLayout field, looks up
 * the remaining children by ID and wraps the two included views in their own bindings. Only then
 * does it call the private constructor.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind fills it with the root itself, so it and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final LinearLayout llErrorMessage;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final RecyclerView rvShopDevices;

  /**
   * Nested bindings for included layouts; callers reach those layouts' children through these
   * rather than through raw views.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewErrorContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  private FragmentShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView imgLogo,
      @NonNull LinearLayout llErrorMessage, @NonNull LinearLayout lytNoInternet,
      @NonNull RecyclerView rvShopDevices, @NonNull ViewContentLoadingErrorBinding viewErrorContent,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imgLogo = imgLogo;
    this.llErrorMessage = llErrorMessage;
    this.lytNoInternet = lytNoInternet;
    this.rvShopDevices = rvShopDevices;
    this.viewErrorContent = viewErrorContent;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is left to the check below. That check
    // needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and its ID is reported.
    int id;
    // id is set before each lookup, so after a break it names the first absent view in this order;
    // with imgLogo and rvShopDevices both missing, imgLogo is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than a missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.llErrorMessage;
      LinearLayout llErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (llErrorMessage == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.rvShopDevices;
      RecyclerView rvShopDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvShopDevices == null) {
        break missingId;
      }

      id = R.id.viewErrorContent;
      View viewErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorContent == null) {
        break missingId;
      }
      ViewContentLoadingErrorBinding binding_viewErrorContent = ViewContentLoadingErrorBinding.bind(viewErrorContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      return new FragmentShopBinding((ConstraintLayout) rootView, constraintLayout, imgLogo,
          llErrorMessage, lytNoInternet, rvShopDevices, binding_viewErrorContent,
          binding_viewNoInternet);
    }
    // Reached only through a break; the resource name of the failing ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
