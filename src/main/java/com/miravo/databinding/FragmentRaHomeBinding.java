/*
 * Inflates the fragment_ra_home layout and exposes its background and device images, title, scroll
 * container and two lists as typed fields. The included header is exposed wrapped in a
 * ViewHomeHeaderBinding. Both inflate overloads end in bind, which resolves each child by ID in
 * order and throws, naming the first one that is absent. The header is found as a plain View and
 * handed to ViewHomeHeaderBinding.bind, whose result is stored before any later lookup here runs.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentRaHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ViewHomeHeaderBinding includeHomeHeader;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivDevicesImage;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvRAMode;

  @NonNull
  public final RecyclerView rvRoutines;

  private FragmentRaHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ViewHomeHeaderBinding includeHomeHeader,
      @NonNull AppCompatImageView ivBackground, @NonNull AppCompatImageView ivDevicesImage,
      @NonNull AppCompatTextView lblTitle, @NonNull NestedScrollView nestedScroll,
      @NonNull RecyclerView rvRAMode, @NonNull RecyclerView rvRoutines) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includeHomeHeader = includeHomeHeader;
    this.ivBackground = ivBackground;
    this.ivDevicesImage = ivDevicesImage;
    this.lblTitle = lblTitle;
    this.nestedScroll = nestedScroll;
    this.rvRAMode = rvRAMode;
    this.rvRoutines = rvRoutines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params for that parent but returns the
    // layout root itself. attachToParent true therefore needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_ra_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any ID lookup.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.includeHomeHeader;
      // Fetched as a plain View, since only its presence is checked here before it is passed on.
      View includeHomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHomeHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws surfaces before a missing
      // ivBackground or later ID could be reported.
      ViewHomeHeaderBinding binding_includeHomeHeader = ViewHomeHeaderBinding.bind(includeHomeHeader);

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivDevicesImage;
      AppCompatImageView ivDevicesImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicesImage == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rvRAMode;
      RecyclerView rvRAMode = ViewBindings.findChildViewById(rootView, id);
      if (rvRAMode == null) {
        break missingId;
      }

      id = R.id.rvRoutines;
      RecyclerView rvRoutines = ViewBindings.findChildViewById(rootView, id);
      if (rvRoutines == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the header View.
      return new FragmentRaHomeBinding((ConstraintLayout) rootView, constraintLayout,
          binding_includeHomeHeader, ivBackground, ivDevicesImage, lblTitle, nestedScroll, rvRAMode,
          rvRoutines);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null. For
    // example, a missing rvRoutines yields a message ending in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
