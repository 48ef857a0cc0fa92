/*
 * Adapts a list callback by passing each received filter list, unchanged, to the wrapped
 * onComplete function.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

private class FilterListForwarder(
    private val onComplete: (List<RoutineFilterModel>) -> Unit
) : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(list: List<RoutineFilterModel>) {
        onComplete(list)
    }
}
