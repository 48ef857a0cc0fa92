/*
 * Holds typed references to the views of the fragment_preset_sync layout. Either inflate overload
 * inflates the layout and hands its root to bind, and bind can also be called directly on an
 * existing root. bind looks up five ids in a fixed order and throws naming the first one absent.
 * rlProgressMain is the root view itself, so it and getRoot() return the same ConstraintLayout.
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
import com.miravo.widget.ProgressWheel;

public final class FragmentPresetSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDone;

  /**
   * bind requires the view with this id to be a ProgressWheel. A view of another class with the
   * same id fails there with a ClassCastException.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  /**
   * Not found by id: bind assigns the root here, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rlProgressMain;

  @NonNull
  public final AppCompatTextView txtDownloadingDesc1;

  @NonNull
  public final AppCompatTextView txtDownloadingFirmware;

  @NonNull
  public final AppCompatTextView txtProgress;

  private FragmentPresetSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDone, @NonNull ProgressWheel progressWheel,
      @NonNull ConstraintLayout rlProgressMain, @NonNull AppCompatTextView txtDownloadingDesc1,
      @NonNull AppCompatTextView txtDownloadingFirmware, @NonNull AppCompatTextView txtProgress) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.progressWheel = progressWheel;
    this.rlProgressMain = rlProgressMain;
    this.txtDownloadingDesc1 = txtDownloadingDesc1;
    this.txtDownloadingFirmware = txtDownloadingFirmware;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this step. Attaching happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_preset_sync, parent, false);
    // A true attachToParent with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetSyncBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so the break reports the earliest absent view. If ivDone
    // and progressWheel are found but txtDownloadingDesc1 is not, the message names
    // txtDownloadingDesc1.
    missingId: {
      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // The root is cast after two lookups, so a missing ivDone or progressWheel is reported
      // before a wrong root type.
      ConstraintLayout rlProgressMain = (ConstraintLayout) rootView;

      id = R.id.txtDownloadingDesc1;
      AppCompatTextView txtDownloadingDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadingDesc1 == null) {
        break missingId;
      }

      id = R.id.txtDownloadingFirmware;
      AppCompatTextView txtDownloadingFirmware = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadingFirmware == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      AppCompatTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // Only reached with all five lookups non-null. The root appears twice, as rootView and as
      // rlProgressMain.
      return new FragmentPresetSyncBinding((ConstraintLayout) rootView, ivDone, progressWheel,
          rlProgressMain, txtDownloadingDesc1, txtDownloadingFirmware, txtProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
