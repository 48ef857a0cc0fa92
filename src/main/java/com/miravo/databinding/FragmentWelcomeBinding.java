/*
 * Wraps an inflated welcome-screen layout whose root is a ConstraintLayout and holds typed
 * references to its button, image, progress bar, three text views and a player view. A caller can
 * inflate the layout through either inflate overload or pass an already inflated view to bind.
 * Both routes end in bind, which finds each child by id, stops at the first one absent, and only
 * then calls the private constructor. The references are final, so each instance stays tied to the
 * one view tree it was built from.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the interface's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final AppCompatImageView imageAppName;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rootWelcome;

  @NonNull
  public final AppCompatTextView textWelcomeLine1;

  @NonNull
  public final AppCompatTextView textWelcomeLine2;

  @NonNull
  public final AppCompatTextView txtAlreadyAccount;

  @NonNull
  public final StyledPlayerView videoPlayer;

  /**
   * Private so that every instance comes from bind, after each reference has been checked as
   * non-null.
   */
  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSignUp, @NonNull AppCompatImageView imageAppName,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ConstraintLayout rootWelcome,
      @NonNull AppCompatTextView textWelcomeLine1, @NonNull AppCompatTextView textWelcomeLine2,
      @NonNull AppCompatTextView txtAlreadyAccount, @NonNull StyledPlayerView videoPlayer) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.imageAppName = imageAppName;
    this.progressBar = progressBar;
    this.rootWelcome = rootWelcome;
    this.textWelcomeLine1 = textWelcomeLine1;
    this.textWelcomeLine2 = textWelcomeLine2;
    this.txtAlreadyAccount = txtAlreadyAccount;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view comes back detached and the caller places it wherever
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs. The parent, when given, is still passed so the root's layout
    // params are built for it. A true attachToParent needs a non-null parent, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first absent view
    // in check order. For example, if both txtAlreadyAccount and videoPlayer are absent, only
    // txtAlreadyAccount is reported.
    missingId: {
      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.imageAppName;
      AppCompatImageView imageAppName = ViewBindings.findChildViewById(rootView, id);
      if (imageAppName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup. A root of another type throws
      // ClassCastException here, before the remaining text views are checked.
      ConstraintLayout rootWelcome = (ConstraintLayout) rootView;

      id = R.id.textWelcomeLine1;
      AppCompatTextView textWelcomeLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeLine1 == null) {
        break missingId;
      }

      id = R.id.textWelcomeLine2;
      AppCompatTextView textWelcomeLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeLine2 == null) {
        break missingId;
      }

      id = R.id.txtAlreadyAccount;
      AppCompatTextView txtAlreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAlreadyAccount == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((ConstraintLayout) rootView, btnSignUp, imageAppName,
          progressBar, rootWelcome, textWelcomeLine1, textWelcomeLine2, txtAlreadyAccount,
          videoPlayer);
    }
    // Reached only by a break; getResourceName turns the int id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
