/*
 * Binds the fragment_splash layout, whose only looked-up child is imageAppName, while the root
 * itself serves as rootWelcome. inflate builds the tree and bind either returns the binding or
 * throws a NullPointerException naming the missing view.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageAppName;

  /**
   * Holds the same object as rootView, since bind assigns the cast root to both. getRoot() and
   * this field therefore return one view.
   */
  @NonNull
  public final ConstraintLayout rootWelcome;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageAppName, @NonNull ConstraintLayout rootWelcome) {
    this.rootView = rootView;
    this.imageAppName = imageAppName;
    this.rootWelcome = rootWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id still set in "id".
    int id;
    missingId: {
      id = R.id.imageAppName;
      AppCompatImageView imageAppName = ViewBindings.findChildViewById(rootView, id);
      if (imageAppName == null) {
        break missingId;
      }

      // findChildViewById never returns the root itself, so this field is taken straight from
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootWelcome = (ConstraintLayout) rootView;

      return new FragmentSplashBinding((ConstraintLayout) rootView, imageAppName, rootWelcome);
    }
    // Gives the id's "package:type/name" form, for example "com.miravo:id/imageAppName" when the
    // image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
