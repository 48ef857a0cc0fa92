/*
 * Receives an updated filter option list and discards it, so invoking this changes nothing.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private object UpdatedFilterOptionListHandler : (List<RoutineFilterModel>) -> Unit {
    override fun invoke(list: List<RoutineFilterModel>) {
        // do nothing
    }
}
