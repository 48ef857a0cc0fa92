/*
 * Wraps a filter-list callback and forwards every list it receives unchanged to onComplete,
 * passing nothing else along.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal class FilterOptionListCallback(
    private val onComplete: (List<RoutineFilterModel>) -> Unit
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        onComplete.invoke(it)
    }
}
