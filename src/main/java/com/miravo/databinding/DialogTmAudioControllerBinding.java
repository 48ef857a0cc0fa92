/*
 * Maps the audio controller dialog layout to seventeen typed child fields and its ConstraintLayout
 * root. The inflate overloads inflate the layout and then call bind. bind resolves every child id
 * in declaration order, so a missing or mistyped view shows up at bind time, not later when a
 * field is used. If any lookup returns null, no instance is built and bind throws an exception
 * carrying that id's resource name.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.speedbar.MinMaxSeekBar;
import com.google.android.material.button.MaterialButton;

public final class DialogTmAudioControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name comes from the view id in the layout. Renaming that id renames this field and
   * every reference to it.
   */
  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final MaterialButton btnPreferencesAudio;

  @NonNull
  public final MaterialButton btnSpeaker;

  /**
   * This and the next two fields are ConstraintLayouts nested inside the root ConstraintLayout,
   * each found by its own id.
   */
  @NonNull
  public final ConstraintLayout constAudioPreference;

  @NonNull
  public final ConstraintLayout constVolume;

  @NonNull
  public final ConstraintLayout constraintTM;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group is still a View with an id, so it is resolved by the same child
   * lookup as the visible views.
   */
  @NonNull
  public final Group groupPreferences;

  @NonNull
  public final AppCompatImageView ivAudio;

  @NonNull
  public final AppCompatImageView ivAudioState;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The layout must declare this id on a view of exactly this type or a subclass; any other view
   * class fails the inferred cast in bind.
   */
  @NonNull
  public final MinMaxSeekBar seekBarVolume;

  @NonNull
  public final AppCompatTextView tvAudioState;

  @NonNull
  public final AppCompatTextView tvPreferencesDesc;

  @NonNull
  public final AppCompatTextView tvTheramind;

  @NonNull
  public final AppCompatTextView txtPlayback;

  @NonNull
  public final AppCompatTextView txtPreferences;

  private DialogTmAudioControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView2, @NonNull MaterialButton btnPreferencesAudio,
      @NonNull MaterialButton btnSpeaker, @NonNull ConstraintLayout constAudioPreference,
      @NonNull ConstraintLayout constVolume, @NonNull ConstraintLayout constraintTM,
      @NonNull View divider, @NonNull Group groupPreferences, @NonNull AppCompatImageView ivAudio,
      @NonNull AppCompatImageView ivAudioState, @NonNull AppCompatImageView ivClose,
      @NonNull MinMaxSeekBar seekBarVolume, @NonNull AppCompatTextView tvAudioState,
      @NonNull AppCompatTextView tvPreferencesDesc, @NonNull AppCompatTextView tvTheramind,
      @NonNull AppCompatTextView txtPlayback, @NonNull AppCompatTextView txtPreferences) {
    this.rootView = rootView;
    this.appCompatTextView2 = appCompatTextView2;
    this.btnPreferencesAudio = btnPreferencesAudio;
    this.btnSpeaker = btnSpeaker;
    this.constAudioPreference = constAudioPreference;
    this.constVolume = constVolume;
    this.constraintTM = constraintTM;
    this.divider = divider;
    this.groupPreferences = groupPreferences;
    this.ivAudio = ivAudio;
    this.ivAudioState = ivAudioState;
    this.ivClose = ivClose;
    this.seekBarVolume = seekBarVolume;
    this.tvAudioState = tvAudioState;
    this.tvPreferencesDesc = tvPreferencesDesc;
    this.tvTheramind = tvTheramind;
    this.txtPlayback = txtPlayback;
    this.txtPreferences = txtPreferences;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTmAudioControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTmAudioControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the view pick up parent-based layout params
    // while staying detached until the check below.
    View root = inflater.inflate(R.layout.dialog_tm_audio_controller, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent causes NullPointerException here, before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTmAudioControllerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, one id at a time, seventeen in all.
      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.btnPreferencesAudio;
      MaterialButton btnPreferencesAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferencesAudio == null) {
        break missingId;
      }

      id = R.id.btnSpeaker;
      MaterialButton btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }

      id = R.id.constAudioPreference;
      ConstraintLayout constAudioPreference = ViewBindings.findChildViewById(rootView, id);
      if (constAudioPreference == null) {
        break missingId;
      }

      id = R.id.constVolume;
      ConstraintLayout constVolume = ViewBindings.findChildViewById(rootView, id);
      if (constVolume == null) {
        break missingId;
      }

      id = R.id.constraintTM;
      ConstraintLayout constraintTM = ViewBindings.findChildViewById(rootView, id);
      if (constraintTM == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as View, so any view class carrying this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupPreferences;
      // If the Group lacks this id in the layout, binding fails here even though the Group draws
      // nothing itself.
      Group groupPreferences = ViewBindings.findChildViewById(rootView, id);
      if (groupPreferences == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivAudioState;
      AppCompatImageView ivAudioState = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioState == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.seekBarVolume;
      MinMaxSeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.tvAudioState;
      AppCompatTextView tvAudioState = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioState == null) {
        break missingId;
      }

      id = R.id.tvPreferencesDesc;
      AppCompatTextView tvPreferencesDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferencesDesc == null) {
        break missingId;
      }

      id = R.id.tvTheramind;
      AppCompatTextView tvTheramind = ViewBindings.findChildViewById(rootView, id);
      if (tvTheramind == null) {
        break missingId;
      }

      id = R.id.txtPlayback;
      AppCompatTextView txtPlayback = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayback == null) {
        break missingId;
      }

      id = R.id.txtPreferences;
      AppCompatTextView txtPreferences = ViewBindings.findChildViewById(rootView, id);
      if (txtPreferences == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Changing the layout's ids means
      // keeping this call, the constructor and the fields in step.
      return new DialogTmAudioControllerBinding((ConstraintLayout) rootView, appCompatTextView2,
          btnPreferencesAudio, btnSpeaker, constAudioPreference, constVolume, constraintTM, divider,
          groupPreferences, ivAudio, ivAudioState, ivClose, seekBarVolume, tvAudioState,
          tvPreferencesDesc, tvTheramind, txtPlayback, txtPreferences);
    }
    // For example, with tvTheramind (fifteenth) and txtPreferences (seventeenth) both absent, the
    // first fourteen lookups succeed and the fifteenth breaks out, so only tvTheramind is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
