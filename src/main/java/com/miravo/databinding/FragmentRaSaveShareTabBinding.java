/*
 * Wraps the fragment_ra_save_share_tab layout so callers reach its tab strip, title, divider,
 * empty-state block and pager through typed fields instead of repeated id lookups. Both inflate
 * overloads create the view tree and pass its root to bind. bind finds each required child in a
 * fixed order, wraps the empty-state child in its own binding, and then calls the private
 * constructor. Every field is final and set once, so an instance stays tied to one inflated tree.
 * A caller that already holds the inflated root can call bind directly and skip inflation.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miravo.R;
import com.google.android.material.tabs.TabLayout;

/**
 * ViewBinding for fragment_ra_save_share_tab.xml layout
 */
public final class FragmentRaSaveShareTabBinding implements ViewBinding {
    /**
     * Holds the same object as constraintRaSaveShare, because bind passes the cast root for both
     * arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintRaSaveShare;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final View viewHDivider;

    /**
     * Nested binding whose root is the viewNoRoutines child, so its own fields reach the views
     * inside that block.
     */
    @NonNull
    public final ViewNoSavedSharedRoutinesBinding viewNoRoutines;

    @NonNull
    public final ViewPager2 viewpager;

    private FragmentRaSaveShareTabBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ConstraintLayout constraintRaSaveShare,
                                          @NonNull TabLayout tabLayout,
                                          @NonNull AppCompatTextView tvTitle,
                                          @NonNull View viewHDivider,
                                          @NonNull ViewNoSavedSharedRoutinesBinding viewNoRoutines,
                                          @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.constraintRaSaveShare = constraintRaSaveShare;
        this.tabLayout = tabLayout;
        this.tvTitle = tvTitle;
        this.viewHDivider = viewHDivider;
        this.viewNoRoutines = viewNoRoutines;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRaSaveShareTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root gets no layout params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRaSaveShareTabBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching. The parent is used only so that
        // layout params are built for it, and the addView below does the attaching, which means a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_ra_save_share_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRaSaveShareTabBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id for the error message.
        int id;
        missingId:
        {
            // The layout root itself serves as constraintRaSaveShare. This cast throws
            // ClassCastException before any lookup if the root is not a ConstraintLayout.
            ConstraintLayout constraintRaSaveShare = (ConstraintLayout) rootView;

            id = R.id.tabLayout;
            // Searches the root's child views for this id and returns null when none has it; the
            // null check turns that into a break. A view found under the id but of another class
            // fails at this assignment with ClassCastException instead.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewHDivider;
            View viewHDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewHDivider == null) {
                break missingId;
            }

            id = R.id.viewNoRoutines;
            View viewviewNoRoutines = ViewBindings.findChildViewById(rootView, id);
            if (viewviewNoRoutines == null) {
                break missingId;
            }
            // The raw child is checked for null first and only then becomes the root of the nested
            // binding, so the wrap never receives null.
            ViewNoSavedSharedRoutinesBinding viewNoRoutines =
                    ViewNoSavedSharedRoutinesBinding.bind(viewviewNoRoutines);

            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new FragmentRaSaveShareTabBinding((ConstraintLayout) rootView, 
                    constraintRaSaveShare, tabLayout, tvTitle, viewHDivider, viewNoRoutines, viewpager);
        }
        // id still holds the first lookup that failed, in the order above. For example, if
        // tabLayout is present but tvTitle is absent, the message names the tvTitle entry and no
        // later lookups run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
