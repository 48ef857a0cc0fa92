/*
 * Binds the fragment_personalization_sync layout to a sync button, a RecyclerView and three text
 * views. Both inflate overloads funnel into bind, which verifies the five ids in order and either
 * returns a fully populated instance or throws, naming the first id not found.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentPersonalizationSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAppSync;

  @NonNull
  public final RecyclerView rvSync;

  @NonNull
  public final AppCompatTextView txtAppConnectInfo;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Reachable only from bind, after every argument has been checked non-null.
   */
  private FragmentPersonalizationSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAppSync, @NonNull RecyclerView rvSync,
      @NonNull AppCompatTextView txtAppConnectInfo, @NonNull AppCompatTextView txtSubTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnAppSync = btnAppSync;
    this.rvSync = rvSync;
    this.txtAppConnectInfo = txtAppConnectInfo;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalizationSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalizationSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the false flag keeps inflate returning the new
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_personalization_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalizationSyncBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this labeled block with id holding the failing id; the return
    // inside the block means the throw below runs only on failure.
    missingId: {
      id = R.id.btnAppSync;
      MaterialButton btnAppSync = ViewBindings.findChildViewById(rootView, id);
      if (btnAppSync == null) {
        break missingId;
      }

      id = R.id.rvSync;
      RecyclerView rvSync = ViewBindings.findChildViewById(rootView, id);
      if (rvSync == null) {
        break missingId;
      }

      id = R.id.txtAppConnectInfo;
      AppCompatTextView txtAppConnectInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAppConnectInfo == null) {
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

      // The root must be a ConstraintLayout; any other root type passes the lookups but fails this
      // cast.
      return new FragmentPersonalizationSyncBinding((ConstraintLayout) rootView, btnAppSync,
          rvSync, txtAppConnectInfo, txtSubTitle, txtTitle);
    }
    // Example: if btnAppSync and rvSync exist but txtAppConnectInfo does not, the lookups stop
    // there, id is R.id.txtAppConnectInfo, and txtSubTitle and txtTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
