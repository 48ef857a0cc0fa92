/*
 * Pushes the filter list received on each call into the fragment's filter view as its opened
 * filter options.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal class UpdateFilterViewOnCheckChanged(
    private val fragment: TFHomeFragment
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        fragment.binding.filterView.updateOpenedFilterOptionList(it)
    }
}
