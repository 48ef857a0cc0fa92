/*
 * Holds typed references to the three views of the fragment_preset_sync_completed layout. Either
 * inflate overload inflates the layout and passes the root to bind, and bind can also be called
 * directly on an existing root. bind looks them up in order and throws on the first one missing.
 * Unlike the other bindings, no field other than the private rootView refers to the root.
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

public final class FragmentPresetSyncCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final AppCompatImageView ivRestart;

  /**
   * Typed as AppCompatTextView here, so bind requires that class for this id. A plain TextView
   * with this id fails there with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView lblTitle;

  private FragmentPresetSyncCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDone, @NonNull AppCompatImageView ivRestart,
      @NonNull AppCompatTextView lblTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ivRestart = ivRestart;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetSyncCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetSyncCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, parent only supplies layout params. The root is added
    // below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preset_sync_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetSyncCompletedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup. If btnDone is found but ivRestart is not, the exception names
    // ivRestart.
    missingId: {
      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.ivRestart;
      AppCompatImageView ivRestart = ViewBindings.findChildViewById(rootView, id);
      if (ivRestart == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing view is always
      // reported before a root that is not a ConstraintLayout fails with a ClassCastException.
      return new FragmentPresetSyncCompletedBinding((ConstraintLayout) rootView, btnDone, ivRestart,
          lblTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
