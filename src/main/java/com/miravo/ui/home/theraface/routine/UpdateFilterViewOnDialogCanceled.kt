/*
 * Hands each received filter list to the fragment's filter view as its opened option list, the
 * same call UpdateFilterViewOnCheckChanged makes.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal class UpdateFilterViewOnDialogCanceled(
    private val fragment: TFHomeFragment
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        fragment.binding.filterView.updateOpenedFilterOptionList(it)
    }
}
