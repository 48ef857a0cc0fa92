/*
 * Receives a filter list and discards it, so passing this where a list callback is required has no
 * effect.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private object FilterOptionListUpdateIgnorer : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(list: List<RoutineFilterModel>) {
        // do nothing
    }
}
