/*
 * Holds typed references to the views of the fragment_goggles_saved layout so callers reach them
 * without repeated lookups. Callers get an instance from inflate, which builds the view tree and
 * hands its root to bind, or from bind directly on a tree that already exists. bind looks up each
 * required child by id in a fixed order and either returns a fully populated object or throws, so
 * every public field is non-null once constructed. Three included sub-layouts are exposed as their
 * own binding objects rather than as plain views.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

public final class FragmentGogglesSavedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Group groupAllView;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final LinearLayout lytSaved;

  @NonNull
  public final RecyclerView rvSaved;

  @NonNull
  public final AppCompatTextView txtHeader;

  /**
   * Binding for the included viewNoContent layout; its inner views are reached through this
   * object's own fields, not through this class.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewNoContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  @NonNull
  public final ViewSavedBinding viewSaved;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private FragmentGogglesSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Group groupAllView,
      @NonNull LinearLayout lytNoContent, @NonNull LinearLayout lytNoInternet,
      @NonNull LinearLayout lytSaved, @NonNull RecyclerView rvSaved,
      @NonNull AppCompatTextView txtHeader, @NonNull ViewContentLoadingErrorBinding viewNoContent,
      @NonNull ViewNoInternetBinding viewNoInternet, @NonNull ViewSavedBinding viewSaved) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.groupAllView = groupAllView;
    this.lytNoContent = lytNoContent;
    this.lytNoInternet = lytNoInternet;
    this.lytSaved = lytSaved;
    this.rvSaved = rvSaved;
    this.txtHeader = txtHeader;
    this.viewNoContent = viewNoContent;
    this.viewNoInternet = viewNoInternet;
    this.viewSaved = viewSaved;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGogglesSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container; the caller must add getRoot to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGogglesSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, which is why false is passed here.
    View root = inflater.inflate(R.layout.fragment_goggles_saved, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGogglesSavedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, and the first lookup that returns null
    // breaks out of this block. That leaves id set to the missing view so the code after the block
    // can name it, and every later lookup is skipped.
    missingId: {
      // The root is taken as the constraintLayout field by a cast, not a search, so a root that is
      // not a ConstraintLayout throws ClassCastException here before any lookup.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.groupAllView;
      // findChildViewById searches below the root for the id and returns null when none matches;
      // the result is cast to the declared type.
      Group groupAllView = ViewBindings.findChildViewById(rootView, id);
      if (groupAllView == null) {
        break missingId;
      }

      id = R.id.lytNoContent;
      LinearLayout lytNoContent = ViewBindings.findChildViewById(rootView, id);
      if (lytNoContent == null) {
        break missingId;
      }

      id = R.id.lytNoInternet;
      LinearLayout lytNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (lytNoInternet == null) {
        break missingId;
      }

      id = R.id.lytSaved;
      LinearLayout lytSaved = ViewBindings.findChildViewById(rootView, id);
      if (lytSaved == null) {
        break missingId;
      }

      id = R.id.rvSaved;
      RecyclerView rvSaved = ViewBindings.findChildViewById(rootView, id);
      if (rvSaved == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      AppCompatTextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.viewNoContent;
      // Looked up as a plain View because it is the root of an included layout; the nested bind
      // below turns it into its binding.
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      // The nested binding is created only after the included root is found, so a missing include
      // is reported by its own id here.
      ViewContentLoadingErrorBinding binding_viewNoContent = ViewContentLoadingErrorBinding.bind(viewNoContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      id = R.id.viewSaved;
      View viewSaved = ViewBindings.findChildViewById(rootView, id);
      if (viewSaved == null) {
        break missingId;
      }
      ViewSavedBinding binding_viewSaved = ViewSavedBinding.bind(viewSaved);

      return new FragmentGogglesSavedBinding((ConstraintLayout) rootView, constraintLayout,
          groupAllView, lytNoContent, lytNoInternet, lytSaved, rvSaved, txtHeader,
          binding_viewNoContent, binding_viewNoInternet, binding_viewSaved);
    }
    // Reached only by a break. id holds the first required view not found, e.g. if rvSaved is
    // absent, id is R.id.rvSaved and getResourceName yields a name of the form package:id/rvSaved
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
