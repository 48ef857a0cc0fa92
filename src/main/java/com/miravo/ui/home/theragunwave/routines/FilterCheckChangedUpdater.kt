/*
 * Takes the filter list produced after a check change and hands it to the fragment's filter view
 * through updateOpenedFilterOptionList, read from binding at call time.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

private class FilterCheckChangedUpdater(
    private val fragment: TheraWaveHomeFragment
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(newFilterList: List<RoutineFilterModel>) {
        fragment.binding.filterView.updateOpenedFilterOptionList(newFilterList)
    }
}
