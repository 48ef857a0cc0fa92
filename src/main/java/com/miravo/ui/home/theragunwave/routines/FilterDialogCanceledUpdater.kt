/*
 * Takes the filter list reported when the filter dialog is canceled and hands it to the fragment's
 * filter view through updateOpenedFilterOptionList.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

private class FilterDialogCanceledUpdater(
    private val fragment: TheraWaveHomeFragment
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(newFilterList: List<RoutineFilterModel>) {
        fragment.binding.filterView.updateOpenedFilterOptionList(newFilterList)
    }
}
