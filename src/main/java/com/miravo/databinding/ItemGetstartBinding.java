/*
 * Binds the item_getstart layout, whose root is a ScrollView, to a holder with one image and two
 * text views. Inflation goes through bind, which looks up imgPairDevice, txtPairDeviceSubTitle and
 * txtPairDeviceTitle below the root, in that order. The holder is built only when every lookup
 * succeeds, and any missing id ends bind with a NullPointerException naming that id. The root is
 * cast to ScrollView only in the constructor call, after all lookups pass.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class ItemGetstartBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView imgPairDevice;

  @NonNull
  public final AppCompatTextView txtPairDeviceSubTitle;

  @NonNull
  public final AppCompatTextView txtPairDeviceTitle;

  private ItemGetstartBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView imgPairDevice,
      @NonNull AppCompatTextView txtPairDeviceSubTitle,
      @NonNull AppCompatTextView txtPairDeviceTitle) {
    this.rootView = rootView;
    this.imgPairDevice = imgPairDevice;
    this.txtPairDeviceSubTitle = txtPairDeviceSubTitle;
    this.txtPairDeviceTitle = txtPairDeviceTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGetstartBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the inflater generates no layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGetstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_getstart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGetstartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.imgPairDevice;
      AppCompatImageView imgPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgPairDevice == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceSubTitle;
      AppCompatTextView txtPairDeviceSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceSubTitle == null) {
        break missingId;
      }

      id = R.id.txtPairDeviceTitle;
      AppCompatTextView txtPairDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPairDeviceTitle == null) {
        break missingId;
      }

      // The only cast of the root happens here, after every child lookup. A wrong root type
      // therefore surfaces as ClassCastException only when all three children were found.
      return new ItemGetstartBinding((ScrollView) rootView, imgPairDevice, txtPairDeviceSubTitle,
          txtPairDeviceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
