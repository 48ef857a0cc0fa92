/*
 * Maps the device-usage screen layout onto typed fields, two of which are nested bindings for
 * included layouts: a statistics header and an empty-state view. inflate builds the view tree and
 * delegates to bind. bind finds eight children by ID in declaration order, wraps the two included
 * roots in their own binding classes, and throws with the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentDeviceUsageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupRecordList;

  /**
   * Holds the nested binding built from the view with ID headerDeviceUsage, not that view itself.
   */
  @NonNull
  public final ItemDeviceUsageStatisticsBinding headerDeviceUsage;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView lblStatistics;

  @NonNull
  public final AppCompatTextView lblTitle;

  /**
   * Like headerDeviceUsage, this is a nested binding built from the included view found under ID
   * noDeviceConnected.
   */
  @NonNull
  public final ViewDeviceUsageEmptyStateBinding noDeviceConnected;

  @NonNull
  public final RecyclerView rvDeviceUsageStats;

  /**
   * Typed as plain View, so any view class under ID vHHeader passes the lookup.
   */
  @NonNull
  public final View vHHeader;

  private FragmentDeviceUsageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupRecordList, @NonNull ItemDeviceUsageStatisticsBinding headerDeviceUsage,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView lblStatistics,
      @NonNull AppCompatTextView lblTitle, @NonNull ViewDeviceUsageEmptyStateBinding noDeviceConnected,
      @NonNull RecyclerView rvDeviceUsageStats, @NonNull View vHHeader) {
    this.rootView = rootView;
    this.groupRecordList = groupRecordList;
    this.headerDeviceUsage = headerDeviceUsage;
    this.ivBack = ivBack;
    this.lblStatistics = lblStatistics;
    this.lblTitle = lblTitle;
    this.noDeviceConnected = noDeviceConnected;
    this.rvDeviceUsageStats = rvDeviceUsageStats;
    this.vHHeader = vHHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent. Attaching is
    // done by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceUsageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump past the constructor call to the throw, with id still
    // set to the ID that was not found.
    missingId: {
      id = R.id.groupRecordList;
      Group groupRecordList = ViewBindings.findChildViewById(rootView, id);
      if (groupRecordList == null) {
        break missingId;
      }

      id = R.id.headerDeviceUsage;
      View headerDeviceUsage = ViewBindings.findChildViewById(rootView, id);
      if (headerDeviceUsage == null) {
        break missingId;
      }
      // The included view is wrapped right after its null check and before later lookups. A
      // failure thrown inside ItemDeviceUsageStatisticsBinding.bind therefore propagates from here
      // before ivBack and later views are checked.
      ItemDeviceUsageStatisticsBinding binding_headerDeviceUsage = ItemDeviceUsageStatisticsBinding.bind(headerDeviceUsage);

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lblStatistics;
      AppCompatTextView lblStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lblStatistics == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.noDeviceConnected;
      View noDeviceConnected = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceConnected == null) {
        break missingId;
      }
      // Same wrapping as for the header: the outer lookup only proves a view with ID
      // noDeviceConnected exists, while its inner children are left to
      // ViewDeviceUsageEmptyStateBinding.bind.
      ViewDeviceUsageEmptyStateBinding binding_noDeviceConnected = ViewDeviceUsageEmptyStateBinding.bind(noDeviceConnected);

      id = R.id.rvDeviceUsageStats;
      RecyclerView rvDeviceUsageStats = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceUsageStats == null) {
        break missingId;
      }

      id = R.id.vHHeader;
      View vHHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHHeader == null) {
        break missingId;
      }

      return new FragmentDeviceUsageBinding((ConstraintLayout) rootView, groupRecordList,
          binding_headerDeviceUsage, ivBack, lblStatistics, lblTitle, binding_noDeviceConnected,
          rvDeviceUsageStats, vHHeader);
    }
    // getResourceName turns the numeric ID into its resource name for the message. It throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
