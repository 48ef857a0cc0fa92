/*
 * Binds the views of the fragment_how_to_use layout: a back image, a scroll view, a linear
 * progress indicator, a RecyclerView, four text views, two LinearLayout containers, and two
 * included sub-layouts exposed as nested bindings. An instance comes from inflate, which builds
 * the tree and calls bind, or from bind on an existing tree. bind checks twelve required children
 * in a fixed order. It either returns with every field set or throws a NullPointerException naming
 * the first one missing.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentHowToUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout lytNoContent;

  @NonNull
  public final LinearLayout lytNoInternet;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView rvRoutines;

  @NonNull
  public final AppCompatTextView txtHowToUseSubTitle;

  @NonNull
  public final AppCompatTextView txtHowToUseTitle;

  @NonNull
  public final AppCompatTextView txtSkip;

  @NonNull
  public final AppCompatTextView txtStepsCompleted;

  /**
   * Binding for the included viewNoContent layout; its inner views are reached through its own
   * fields, not through this class.
   */
  @NonNull
  public final ViewContentLoadingErrorBinding viewNoContent;

  @NonNull
  public final ViewNoInternetBinding viewNoInternet;

  /**
   * Private: bind is the only caller, and it passes only views it has already found.
   */
  private FragmentHowToUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout lytNoContent,
      @NonNull LinearLayout lytNoInternet, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull RecyclerView rvRoutines,
      @NonNull AppCompatTextView txtHowToUseSubTitle, @NonNull AppCompatTextView txtHowToUseTitle,
      @NonNull AppCompatTextView txtSkip, @NonNull AppCompatTextView txtStepsCompleted,
      @NonNull ViewContentLoadingErrorBinding viewNoContent,
      @NonNull ViewNoInternetBinding viewNoInternet) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.lytNoContent = lytNoContent;
    this.lytNoInternet = lytNoInternet;
    this.nestedScrollView = nestedScrollView;
    this.progressIndicator = progressIndicator;
    this.rvRoutines = rvRoutines;
    this.txtHowToUseSubTitle = txtHowToUseSubTitle;
    this.txtHowToUseTitle = txtHowToUseTitle;
    this.txtSkip = txtSkip;
    this.txtStepsCompleted = txtStepsCompleted;
    this.viewNoContent = viewNoContent;
    this.viewNoInternet = viewNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that parent
    // without adding it; the add happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_how_to_use, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowToUseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id into id first, so when a null result breaks out, id names that
    // view and later lookups are skipped. For example, if nestedScrollView is missing, imgBack and
    // both LinearLayouts were found, progressIndicator is never searched, and id is
    // R.id.nestedScrollView.
    missingId: {
      id = R.id.imgBack;
      // Searches below the root for the id; null means no match, and a found view is cast to the
      // declared type.
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rvRoutines;
      RecyclerView rvRoutines = ViewBindings.findChildViewById(rootView, id);
      if (rvRoutines == null) {
        break missingId;
      }

      id = R.id.txtHowToUseSubTitle;
      AppCompatTextView txtHowToUseSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHowToUseSubTitle == null) {
        break missingId;
      }

      id = R.id.txtHowToUseTitle;
      AppCompatTextView txtHowToUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtHowToUseTitle == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      AppCompatTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      id = R.id.txtStepsCompleted;
      AppCompatTextView txtStepsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (txtStepsCompleted == null) {
        break missingId;
      }

      id = R.id.viewNoContent;
      // The included layout's root is found as a plain View and checked for null before its nested
      // bind runs.
      View viewNoContent = ViewBindings.findChildViewById(rootView, id);
      if (viewNoContent == null) {
        break missingId;
      }
      // The nested binding wraps the included tree; lookups inside it are done by the bind of
      // ViewContentLoadingErrorBinding.
      ViewContentLoadingErrorBinding binding_viewNoContent = ViewContentLoadingErrorBinding.bind(viewNoContent);

      id = R.id.viewNoInternet;
      View viewNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (viewNoInternet == null) {
        break missingId;
      }
      ViewNoInternetBinding binding_viewNoInternet = ViewNoInternetBinding.bind(viewNoInternet);

      // rootView is cast to ConstraintLayout only here, after all twelve lookups succeed.
      return new FragmentHowToUseBinding((ConstraintLayout) rootView, imgBack, lytNoContent,
          lytNoInternet, nestedScrollView, progressIndicator, rvRoutines, txtHowToUseSubTitle,
          txtHowToUseTitle, txtSkip, txtStepsCompleted, binding_viewNoContent, binding_viewNoInternet
          );
    }
    // Reached only through a break; getResourceName turns the stored id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
