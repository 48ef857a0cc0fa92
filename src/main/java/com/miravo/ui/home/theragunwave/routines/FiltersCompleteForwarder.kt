/*
 * Lets a no-argument completion callback serve as a filter-list callback: the list is dropped and
 * onComplete runs.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

private class FiltersCompleteForwarder(
    private val onComplete: () -> Unit
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(list: List<RoutineFilterModel>) {
        onComplete()
    }
}
