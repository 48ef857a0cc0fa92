/*
 * Gives typed access to the children of the fragment_strava_intro layout: a button, three images,
 * a nested ConstraintLayout, three texts and a plain View. Both inflate overloads create the tree
 * and hand it to bind. bind looks each child up by id in field order and builds the binding only
 * if all nine exist. Otherwise bind converts the first missing id to its resource name and throws
 * a NullPointerException with it.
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

public final class FragmentStravaIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAppSync;

  @NonNull
  public final AppCompatImageView imgCenter;

  @NonNull
  public final AppCompatImageView imgStravaLogo;

  @NonNull
  public final AppCompatImageView imgStravaLogoConnect;

  /**
   * A ConstraintLayout distinct from the root even though it has the same type, because
   * findChildViewById only returns views below rootView.
   */
  @NonNull
  public final ConstraintLayout lyStickyView;

  @NonNull
  public final AppCompatTextView txtConnect;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Typed only as View, so whatever widget class carries this id passes the lookup; callers get
   * only View methods without their own cast.
   */
  @NonNull
  public final View view;

  private FragmentStravaIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAppSync, @NonNull AppCompatImageView imgCenter,
      @NonNull AppCompatImageView imgStravaLogo, @NonNull AppCompatImageView imgStravaLogoConnect,
      @NonNull ConstraintLayout lyStickyView, @NonNull AppCompatTextView txtConnect,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
      @NonNull View view) {
    // Fields are final and set only here, so a binding keeps referring to the views of the tree it
    // was bound to.
    this.rootView = rootView;
    this.btnAppSync = btnAppSync;
    this.imgCenter = imgCenter;
    this.imgStravaLogo = imgStravaLogo;
    this.imgStravaLogoConnect = imgStravaLogoConnect;
    this.lyStickyView = lyStickyView;
    this.txtConnect = txtConnect;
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
  public static FragmentStravaIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root has no layout parameters from a parent and
    // must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStravaIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters for the root from
    // the parent's type without adding it.
    View root = inflater.inflate(R.layout.fragment_strava_intro, parent, false);
    // The parent is dereferenced here, so passing true requires a non-null parent; the root goes
    // in as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStravaIntroBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id still set in "id".
    int id;
    // The first null ends the block, so the message names the earliest missing view in this order.
    // If txtConnect and view are both absent, id holds R.id.txtConnect at the break.
    missingId: {
      id = R.id.btnAppSync;
      // The result is cast to the local's type, so a view of a different class under this id
      // throws ClassCastException here instead of reaching the null check.
      MaterialButton btnAppSync = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSync == null) {
        break missingId;
      }

      id = R.id.imgCenter;
      AppCompatImageView imgCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgCenter == null) {
        break missingId;
      }

      id = R.id.imgStravaLogo;
      AppCompatImageView imgStravaLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgStravaLogo == null) {
        break missingId;
      }

      id = R.id.imgStravaLogoConnect;
      AppCompatImageView imgStravaLogoConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgStravaLogoConnect == null) {
        break missingId;
      }

      id = R.id.lyStickyView;
      ConstraintLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
      if (lyStickyView == null) {
        break missingId;
      }

      id = R.id.txtConnect;
      AppCompatTextView txtConnect = ViewBindings.findChildViewById(rootView, id);
      if (txtConnect == null) {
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
      // R.id.view is also looked up by FragmentSignupBinding. Each lookup only searches under its
      // own rootView, so the two bindings resolve it in separate trees.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root is cast here, so a root other than
      // a ConstraintLayout throws ClassCastException after the lookups.
      return new FragmentStravaIntroBinding((ConstraintLayout) rootView, btnAppSync, imgCenter,
          imgStravaLogo, imgStravaLogoConnect, lyStickyView, txtConnect, txtSubTitle, txtTitle,
          view);
    }
    // Builds the message from the resource name, for example "com.miravo:id/txtTitle", so the crash
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
