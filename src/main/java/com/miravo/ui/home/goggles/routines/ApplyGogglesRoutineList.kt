/*
 * Applies a freshly loaded routine list to the Goggles home fragment. It hands the list to the
 * adapter, resets the filter view, rebuilds the filter options, refreshes the views and the bottom
 * padding, and then prepares the onboarding routines only when no filter is active.
 */
package com.miravo.ui.home.goggles.routines

import android.view.View
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.utils.toPx

/**
 * Callback that applies the given list of routines to Goggles UI:
 * updates the adapter, filter view, views, and onboarding if applicable.
 */
internal class ApplyGogglesRoutineList(
    private val fragment: GogglesHomeFragment
) : (MutableList<BaseLibraryRowModel>) -> Unit {

    override fun invoke(list: MutableList<BaseLibraryRowModel>) {
        this.fragment.parentRoutinesAdapter.setList(list)
        this.fragment.binding.filterView.resetFilterTypeList()
        this.fragment.binding.lytNoFilter.visibility = View.GONE
        // When the fragment has no gogglesLibraryCards yet, the filter options are rebuilt from an
        // empty list instead of being skipped.
        this.fragment.updateFilterOptionList(this.fragment.gogglesLibraryCards ?: arrayListOf())
        this.fragment.setAfterApiCallViews()
        this.fragment.parentRoutinesAdapter.notifyDataSetChanged()
        this.fragment.binding.rvRoutines.setPadding(0, 0, 0, 32.toPx().toInt())
        // Returning here with a filter applied means the onboarding routine list is not prepared
        // and the custom view check does not run.
        if (this.fragment.binding.filterView.isFilterApplied()) {
            return
        }
        OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
        this.fragment.checkCustomViewShowCompatibility()
    }
}
