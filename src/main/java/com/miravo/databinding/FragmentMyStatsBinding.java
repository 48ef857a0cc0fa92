/*
 * Binds the fragment_my_stats layout to typed fields for the month picker, its month-and-year
 * text, the statistics list and an included empty-state view. The inflate overloads create the
 * tree and call bind, which can also be given an existing root. bind looks up each child in field
 * order, wraps the empty-state view in its own binding and builds the instance through the private
 * constructor. A missing child throws with that id's name, so each looked-up field of a returned
 * instance is non-null.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

/**
 * Holds typed references to the views in fragment_my_stats: the monthly statistics page.
 */
public final class FragmentMyStatsBinding implements ViewBinding {
  /**
   * Private; returned by getRoot and not otherwise exposed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerPicker;

  /**
   * A nested binding for the included empty-state view, so its children are reached through this
   * field.
   */
  @NonNull
  public final ViewDeviceUsageEmptyStateBinding noStatistics;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final AppCompatTextView textMonthYear;

  private FragmentMyStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerPicker,
      @NonNull ViewDeviceUsageEmptyStateBinding noStatistics, @NonNull RecyclerView rvStatistics,
      @NonNull AppCompatTextView textMonthYear) {
    this.rootView = rootView;
    this.containerPicker = containerPicker;
    this.noStatistics = noStatistics;
    this.rvStatistics = rvStatistics;
    this.textMonthYear = textMonthYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left unattached and without a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; when attachToParent is true, addView attaches the
    // root and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_my_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStatsBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null leaves the block with id set to that lookup's id.
    missingId: {
      id = R.id.containerPicker;
      ConstraintLayout containerPicker = ViewBindings.findChildViewById(rootView, id);
      if (containerPicker == null) {
        break missingId;
      }

      id = R.id.noStatistics;
      View noStatistics = ViewBindings.findChildViewById(rootView, id);
      if (noStatistics == null) {
        break missingId;
      }
      // Built before the list and text are looked up; if either of those is then missing, this
      // nested binding is dropped and the exception is thrown anyway.
      ViewDeviceUsageEmptyStateBinding binding_noStatistics = ViewDeviceUsageEmptyStateBinding.bind(noStatistics);

      id = R.id.rvStatistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.textMonthYear;
      AppCompatTextView textMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (textMonthYear == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a non-ConstraintLayout root throws
      // ClassCastException only when every child was found.
      return new FragmentMyStatsBinding((ConstraintLayout) rootView, containerPicker,
          binding_noStatistics, rvStatistics, textMonthYear);
    }
    // Example: if containerPicker and noStatistics are found but rvStatistics is not, id holds
    // R.id.rvStatistics and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
