package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentFirmwareInfoBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView; bind casts the given root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnUpdateDevice;

  /**
   * Declared as a plain View, so any view class can carry this id in the layout.
   */
  @NonNull
  public final View divider;

  /**
   * Guidelines are views too, so they are looked up and bound like the other children, and a
   * missing one fails bind the same way.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final RecyclerView rvNotes;

  @NonNull
  public final RecyclerView rvWarnings;

  @NonNull
  public final AppCompatTextView txtDownloadingDesc1;

  @NonNull
  public final AppCompatTextView txtDownloadingFirmware;

  @NonNull
  public final AppCompatTextView txtFirmwareDescription;

  @NonNull
  public final AppCompatTextView txtFirmwareVersion;

  /**
   * Private; reached only from bind once all twelve children are non-null.
   */
  private FragmentFirmwareInfoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnUpdateDevice, @NonNull View divider,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull AppCompatImageView ivBack, @NonNull TextView lblTitle, @NonNull RecyclerView rvNotes,
      @NonNull RecyclerView rvWarnings, @NonNull AppCompatTextView txtDownloadingDesc1,
      @NonNull AppCompatTextView txtDownloadingFirmware,
      @NonNull AppCompatTextView txtFirmwareDescription,
      @NonNull AppCompatTextView txtFirmwareVersion) {
    this.rootView = rootView;
    this.btnUpdateDevice = btnUpdateDevice;
    this.divider = divider;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivBack = ivBack;
    this.lblTitle = lblTitle;
    this.rvNotes = rvNotes;
    this.rvWarnings = rvWarnings;
    this.txtDownloadingDesc1 = txtDownloadingDesc1;
    this.txtDownloadingFirmware = txtDownloadingFirmware;
    this.txtFirmwareDescription = txtFirmwareDescription;
    this.txtFirmwareVersion = txtFirmwareVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the returned view is the ScrollView root itself; a non-null parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_firmware_info, parent, false);
    // addView runs on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Unlike the other screens, every field here is a child lookup, so all twelve can fail; the
    // first null, in declaration order, ends the block.
    missingId: {
      id = R.id.btnUpdateDevice;
      MaterialButton btnUpdateDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateDevice == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.rvNotes;
      RecyclerView rvNotes = ViewBindings.findChildViewById(rootView, id);
      if (rvNotes == null) {
        break missingId;
      }

      // Example: if rvWarnings and txtFirmwareVersion are both missing, the block stops here after
      // eight lookups, and only rvWarnings is named.
      id = R.id.rvWarnings;
      RecyclerView rvWarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvWarnings == null) {
        break missingId;
      }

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

      id = R.id.txtFirmwareDescription;
      AppCompatTextView txtFirmwareDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmwareDescription == null) {
        break missingId;
      }

      id = R.id.txtFirmwareVersion;
      AppCompatTextView txtFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtFirmwareVersion == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a ScrollView then
      // throws ClassCastException rather than the missing-view exception.
      return new FragmentFirmwareInfoBinding((ScrollView) rootView, btnUpdateDevice, divider,
          guidelineEnd, guidelineStart, ivBack, lblTitle, rvNotes, rvWarnings, txtDownloadingDesc1,
          txtDownloadingFirmware, txtFirmwareDescription, txtFirmwareVersion);
    }
    // Resolves the numeric id left by the failed lookup into its resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
