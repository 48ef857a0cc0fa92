/*
 * Filter-list callback that ignores each update it receives, leaving all state untouched.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

internal object IgnoreFilterUpdate :
    (List<RoutineFilterModel>) -> Unit {
    override fun invoke(it: List<RoutineFilterModel>) {
        // Ignore this operation
    }
}
