/*
 * Gives typed access to four children of the fragment_strava_auth layout, among them a WebView and
 * a ContentLoadingProgressBar, plus the ConstraintLayout root. inflate builds the tree and bind
 * fills the fields, looking the children up in field order. bind throws a NullPointerException
 * naming the first child not found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentStravaAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageAppName;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final WebView webView;

  /**
   * Private and called only from bind once all four lookups returned non-null, so every field here
   * is set and non-null.
   */
  private FragmentStravaAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageAppName, @NonNull AppCompatImageView imgBack,
      @NonNull ContentLoadingProgressBar loading, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageAppName = imageAppName;
    this.imgBack = imgBack;
    this.loading = loading;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStravaAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStravaAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given but attach forced to false, the inflater derives the root's layout
    // parameters from the parent without adding it; the next step does the attach.
    View root = inflater.inflate(R.layout.fragment_strava_auth, parent, false);
    // The parent is dereferenced here, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStravaAuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id still set in "id".
    int id;
    // Order decides the message: if both loading and webView are absent, the break happens at
    // loading, so the exception names loading and webView is never looked up.
    missingId: {
      id = R.id.imageAppName;
      AppCompatImageView imageAppName = ViewBindings.findChildViewById(rootView, id);
      if (imageAppName == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only with all four children found. The root is cast rather than looked up, so a
      // root of another type throws ClassCastException here, after the lookups.
      return new FragmentStravaAuthBinding((ConstraintLayout) rootView, imageAppName, imgBack,
          loading, webView);
    }
    // Converts the int id to "package:type/name", for example "com.miravo:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
