/*
 * Maps the edit-name screen layout onto typed fields for a save button, a CustomTextInputEditText,
 * a back image and a title text beneath a ConstraintLayout root. inflate creates the view tree and
 * passes its root to bind. bind finds the four children by ID in a fixed order and builds the
 * instance only if every lookup succeeds, otherwise throwing with the first absent ID.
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
import com.miravo.widget.CustomTextInputEditText;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * If the view under ID etxName is some other class, assigning the lookup result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomTextInputEditText etxName;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatTextView txtEditName;

  private FragmentEditNameBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnSave,
      @NonNull CustomTextInputEditText etxName, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatTextView txtEditName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etxName = etxName;
    this.imgBack = imgBack;
    this.txtEditName = txtEditName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the inflated root, not parent. attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the constructor and leaves id naming the failed lookup. For
    // example, if btnSave and etxName were found but imgBack was not, the message names imgBack's
    // ID.
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etxName;
      CustomTextInputEditText etxName = ViewBindings.findChildViewById(rootView, id);
      if (etxName == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.txtEditName;
      AppCompatTextView txtEditName = ViewBindings.findChildViewById(rootView, id);
      if (txtEditName == null) {
        break missingId;
      }

      return new FragmentEditNameBinding((ConstraintLayout) rootView, btnSave, etxName, imgBack,
          txtEditName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
