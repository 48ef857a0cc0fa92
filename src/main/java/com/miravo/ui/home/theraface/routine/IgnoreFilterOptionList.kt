/*
 * Filter-list callback whose call does nothing; the received list is simply discarded.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal object IgnoreFilterOptionList :
    (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        // No - Op
    }
}
