/*
 * Holds typed references to the views of the fragment_search layout. Either inflate overload
 * creates the layout and passes its root to bind, which casts the root to ConstraintLayout and
 * then looks up eight children by id in a fixed order, throwing with the resource name of the
 * first one missing. The root is kept both privately for getRoot and as constraintSearch, and no
 * field changes after construction.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not filled by an id lookup: bind sets it by casting the root, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout etxSearchBar;

  @NonNull
  public final Group groupNoResult;

  @NonNull
  public final AppCompatImageView imgEmpty;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final AppCompatTextView txtCancel;

  @NonNull
  public final AppCompatTextView txtNoResult;

  /**
   * Bound from the id named view and typed only as View, so callers need a cast for anything more
   * specific.
   */
  @NonNull
  public final View view;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintSearch, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout etxSearchBar, @NonNull Group groupNoResult,
      @NonNull AppCompatImageView imgEmpty, @NonNull RecyclerView rvSearch,
      @NonNull AppCompatTextView txtCancel, @NonNull AppCompatTextView txtNoResult,
      @NonNull View view) {
    this.rootView = rootView;
    this.constraintSearch = constraintSearch;
    this.editText = editText;
    this.etxSearchBar = etxSearchBar;
    this.groupNoResult = groupNoResult;
    this.imgEmpty = imgEmpty;
    this.rvSearch = rvSearch;
    this.txtCancel = txtCancel;
    this.txtNoResult = txtNoResult;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root reaches bind; with true
    // LayoutInflater would return the parent. A non-null parent is required when attachToParent is
    // true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup here, so a root of the wrong type fails with
      // ClassCastException before any id is checked and is not reported through the block.
      ConstraintLayout constraintSearch = (ConstraintLayout) rootView;

      // Lookups stop at the first null; with both editText and txtCancel missing, the message
      // names editText.
      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.etxSearchBar;
      TextInputLayout etxSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (etxSearchBar == null) {
        break missingId;
      }

      id = R.id.groupNoResult;
      Group groupNoResult = ViewBindings.findChildViewById(rootView, id);
      if (groupNoResult == null) {
        break missingId;
      }

      id = R.id.imgEmpty;
      AppCompatImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      AppCompatTextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtNoResult;
      AppCompatTextView txtNoResult = ViewBindings.findChildViewById(rootView, id);
      if (txtNoResult == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as constraintSearch.
      return new FragmentSearchBinding((ConstraintLayout) rootView, constraintSearch, editText,
          etxSearchBar, groupNoResult, imgEmpty, rvSearch, txtCancel, txtNoResult, view);
    }
    // id holds the id of the failed lookup; every break follows an assignment, so it is always set
    // when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
