/*
 * Holds typed references to the views of the privacy policy layout so callers skip repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind finds the
 * four required children by id and passes them to the private constructor, so a child absent from
 * the layout ends binding with an exception rather than a null field.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final WebView webViewPolicyTerm;

  /**
   * Private, so instances come only from bind, after every view argument has been checked to be
   * non-null.
   */
  private FragmentPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull ContentLoadingProgressBar loading,
      @NonNull AppCompatTextView txtTitle, @NonNull WebView webViewPolicyTerm) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.loading = loading;
    this.txtTitle = txtTitle;
    this.webViewPolicyTerm = webViewPolicyTerm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent supply layout params while
    // attaching stays a separate manual step; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Children are checked in a fixed order, so when several are missing the message names the
    // earliest, e.g. txtTitle ahead of webViewPolicyTerm.
    missingId: {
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

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.webViewPolicyTerm;
      WebView webViewPolicyTerm = ViewBindings.findChildViewById(rootView, id);
      if (webViewPolicyTerm == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentPrivacyPolicyBinding((ConstraintLayout) rootView, imgBack, loading,
          txtTitle, webViewPolicyTerm);
    }
    // getResourceName turns the int id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
