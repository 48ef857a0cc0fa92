/*
 * Holds typed references to the views of the fragment_rp_transition layout so callers need no
 * per-view lookups. Either inflate overload creates the layout and hands its root to bind, which
 * finds each required child by id in a fixed order and calls the private constructor only when
 * every one is present. The root must be a ConstraintLayout; it is kept both as rootView, returned
 * by getRoot, and as the public constraintView field. All fields are final, so a binding never
 * changes after bind returns it.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.speedbar.MinMaxSeekBar;

public final class FragmentRpTransitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkHaptic;

  @NonNull
  public final AppCompatCheckBox chkSound;

  @NonNull
  public final ConstraintLayout constraintView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHapticBg;

  @NonNull
  public final AppCompatImageView ivHighSound;

  @NonNull
  public final AppCompatImageView ivLowSound;

  @NonNull
  public final MinMaxSeekBar seekBarVolume;

  @NonNull
  public final AppCompatTextView tvHapticSubTitle;

  @NonNull
  public final AppCompatTextView tvHapticTitle;

  @NonNull
  public final AppCompatTextView tvSoundSubTitle;

  @NonNull
  public final AppCompatTextView tvSoundTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewHaptic;

  @NonNull
  public final View viewSound;

  @NonNull
  public final View viewSoundControl;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument; this is what keeps each NonNull field annotation true.
   */
  private FragmentRpTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkHaptic, @NonNull AppCompatCheckBox chkSound,
      @NonNull ConstraintLayout constraintView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivHapticBg, @NonNull AppCompatImageView ivHighSound,
      @NonNull AppCompatImageView ivLowSound, @NonNull MinMaxSeekBar seekBarVolume,
      @NonNull AppCompatTextView tvHapticSubTitle, @NonNull AppCompatTextView tvHapticTitle,
      @NonNull AppCompatTextView tvSoundSubTitle, @NonNull AppCompatTextView tvSoundTitle,
      @NonNull AppCompatTextView tvSubTitle, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewHaptic, @NonNull View viewSound, @NonNull View viewSoundControl) {
    this.rootView = rootView;
    this.chkHaptic = chkHaptic;
    this.chkSound = chkSound;
    this.constraintView = constraintView;
    this.ivBack = ivBack;
    this.ivHapticBg = ivHapticBg;
    this.ivHighSound = ivHighSound;
    this.ivLowSound = ivLowSound;
    this.seekBarVolume = seekBarVolume;
    this.tvHapticSubTitle = tvHapticSubTitle;
    this.tvHapticTitle = tvHapticTitle;
    this.tvSoundSubTitle = tvSoundSubTitle;
    this.tvSoundTitle = tvSoundTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewHaptic = viewHaptic;
    this.viewSound = viewSound;
    this.viewSoundControl = viewSoundControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRpTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller adds it to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRpTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // rather than the layout's root; the parent still supplies layout params, and attaching is
    // done by hand below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_rp_transition, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, otherwise addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRpTransitionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups run in this order and stop at the first null, so when several views are missing only
    // the earliest is named; with both ivBack and tvTitle absent, the message names ivBack.
    missingId: {
      id = R.id.chkHaptic;
      AppCompatCheckBox chkHaptic = ViewBindings.findChildViewById(rootView, id);
      if (chkHaptic == null) {
        break missingId;
      }

      id = R.id.chkSound;
      AppCompatCheckBox chkSound = ViewBindings.findChildViewById(rootView, id);
      if (chkSound == null) {
        break missingId;
      }

      // The cast is not guarded by the labeled block: a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error, and only after chkHaptic and
      // chkSound were found.
      ConstraintLayout constraintView = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHapticBg;
      AppCompatImageView ivHapticBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHapticBg == null) {
        break missingId;
      }

      id = R.id.ivHighSound;
      AppCompatImageView ivHighSound = ViewBindings.findChildViewById(rootView, id);
      if (ivHighSound == null) {
        break missingId;
      }

      id = R.id.ivLowSound;
      AppCompatImageView ivLowSound = ViewBindings.findChildViewById(rootView, id);
      if (ivLowSound == null) {
        break missingId;
      }

      id = R.id.seekBarVolume;
      MinMaxSeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.tvHapticSubTitle;
      AppCompatTextView tvHapticSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHapticSubTitle == null) {
        break missingId;
      }

      id = R.id.tvHapticTitle;
      AppCompatTextView tvHapticTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHapticTitle == null) {
        break missingId;
      }

      id = R.id.tvSoundSubTitle;
      AppCompatTextView tvSoundSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSoundTitle;
      AppCompatTextView tvSoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewHaptic;
      View viewHaptic = ViewBindings.findChildViewById(rootView, id);
      if (viewHaptic == null) {
        break missingId;
      }

      id = R.id.viewSound;
      View viewSound = ViewBindings.findChildViewById(rootView, id);
      if (viewSound == null) {
        break missingId;
      }

      id = R.id.viewSoundControl;
      View viewSoundControl = ViewBindings.findChildViewById(rootView, id);
      if (viewSoundControl == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object already stored in constraintView.
      return new FragmentRpTransitionBinding((ConstraintLayout) rootView, chkHaptic, chkSound,
          constraintView, ivBack, ivHapticBg, ivHighSound, ivLowSound, seekBarVolume,
          tvHapticSubTitle, tvHapticTitle, tvSoundSubTitle, tvSoundTitle, tvSubTitle, tvTitle,
          viewHaptic, viewSound, viewSoundControl);
    }
    // id still holds the value set just before the failed lookup, so the resource name is that of
    // the missing view; the compiler accepts id here because every break follows an assignment to
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in the package:type/entry form that
    // getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
