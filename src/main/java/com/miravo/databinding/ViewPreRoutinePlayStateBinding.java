/*
 * Binds the view_pre_routine_play_state layout, whose root is a LinearLayout rather than a
 * ConstraintLayout. The root holds a start button, a FlexboxLayout, an image, three text views and
 * a plain View. inflate builds the tree, bind resolves the seven children by id in field order,
 * and the constructor stores them. Any child that cannot be found stops bind with an exception
 * naming it.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

public final class ViewPreRoutinePlayStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnStartRoutine;

  @NonNull
  public final FlexboxLayout flexBottomContent;

  @NonNull
  public final AppCompatImageView ivDeviceBLE;

  @NonNull
  public final AppCompatTextView tvDeviceModelName;

  @NonNull
  public final AppCompatTextView tvDeviceState;

  /**
   * Typed as a plain TextView, unlike the two AppCompatTextView fields. The lookup in bind is cast
   * to the declared field type, so a different widget class under this id fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView tvJetBootDeviceState;

  /**
   * Found under the id named view and kept as a bare View, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View view;

  private ViewPreRoutinePlayStateBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnStartRoutine, @NonNull FlexboxLayout flexBottomContent,
      @NonNull AppCompatImageView ivDeviceBLE, @NonNull AppCompatTextView tvDeviceModelName,
      @NonNull AppCompatTextView tvDeviceState, @NonNull TextView tvJetBootDeviceState,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnStartRoutine = btnStartRoutine;
    this.flexBottomContent = flexBottomContent;
    this.ivDeviceBLE = ivDeviceBLE;
    this.tvDeviceModelName = tvDeviceModelName;
    this.tvDeviceState = tvDeviceState;
    this.tvJetBootDeviceState = tvJetBootDeviceState;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreRoutinePlayStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreRoutinePlayStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here regardless of the flag. The flag only decides whether addView runs
    // below, and with a null parent that call throws.
    View root = inflater.inflate(R.layout.view_pre_routine_play_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreRoutinePlayStateBinding bind(@NonNull View rootView) {
    int id;
    // There are seven lookups, and bind stops at the first null. For a layout lacking both
    // tvDeviceState and view, the exception names tvDeviceState, since view is never searched.
    missingId: {
      id = R.id.btnStartRoutine;
      MaterialButton btnStartRoutine = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRoutine == null) {
        break missingId;
      }

      id = R.id.flexBottomContent;
      FlexboxLayout flexBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (flexBottomContent == null) {
        break missingId;
      }

      id = R.id.ivDeviceBLE;
      AppCompatImageView ivDeviceBLE = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBLE == null) {
        break missingId;
      }

      id = R.id.tvDeviceModelName;
      AppCompatTextView tvDeviceModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModelName == null) {
        break missingId;
      }

      id = R.id.tvDeviceState;
      AppCompatTextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tvJetBootDeviceState;
      TextView tvJetBootDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvJetBootDeviceState == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting to LinearLayout means a layout whose root has another type fails here with
      // ClassCastException, even after all children were found.
      return new ViewPreRoutinePlayStateBinding((LinearLayout) rootView, btnStartRoutine,
          flexBottomContent, ivDeviceBLE, tvDeviceModelName, tvDeviceState, tvJetBootDeviceState,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
