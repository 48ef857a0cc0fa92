/*
 * Binds the view_content_loading_error layout to typed fields. Its root is a ScrollView holding an
 * image, a title, a subtitle and two MaterialButtons. inflate creates the tree and passes its root
 * to bind. bind looks up each child by id in a fixed order and then either builds the instance
 * through the private constructor or throws a NullPointerException naming the first id not found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class ViewContentLoadingErrorBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView and bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final AppCompatImageView imgNoContent;

  @NonNull
  public final MaterialButton txtCancel;

  @NonNull
  public final AppCompatTextView txtNoContentSubTitle;

  @NonNull
  public final AppCompatTextView txtNoContentTitle;

  private ViewContentLoadingErrorBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnRetry, @NonNull AppCompatImageView imgNoContent,
      @NonNull MaterialButton txtCancel, @NonNull AppCompatTextView txtNoContentSubTitle,
      @NonNull AppCompatTextView txtNoContentTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.imgNoContent = imgNoContent;
    this.txtCancel = txtCancel;
    this.txtNoContentSubTitle = txtNoContentSubTitle;
    this.txtNoContentTitle = txtNoContentTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached instance. Nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater compute layout params from parent
    // without adding the view. Attaching happens only below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_content_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentLoadingErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Storing each id before its lookup keeps id pointing at the view whose lookup returned null
      // when the break fires.
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.imgNoContent;
      AppCompatImageView imgNoContent = ViewBindings.findChildViewById(rootView, id);
      if (imgNoContent == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      MaterialButton txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtNoContentSubTitle;
      AppCompatTextView txtNoContentSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoContentSubTitle == null) {
        break missingId;
      }

      id = R.id.txtNoContentTitle;
      AppCompatTextView txtNoContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNoContentTitle == null) {
        break missingId;
      }

      // Reached only if all five lookups succeed. The ScrollView cast happens only here, after
      // every child was found.
      return new ViewContentLoadingErrorBinding((ScrollView) rootView, btnRetry, imgNoContent,
          txtCancel, txtNoContentSubTitle, txtNoContentTitle);
    }
    // If only txtNoContentTitle is absent, the four earlier lookups pass, id ends as
    // R.id.txtNoContentTitle, and the message ends with id/txtNoContentTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
