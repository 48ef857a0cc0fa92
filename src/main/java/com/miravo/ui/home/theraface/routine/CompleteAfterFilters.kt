/*
 * Turns a filter-list callback into a completion signal, dropping the list and running onComplete
 * on each call.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal class CompleteAfterFilters(
    private val onComplete: () -> Unit
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        onComplete.invoke()
    }
}
