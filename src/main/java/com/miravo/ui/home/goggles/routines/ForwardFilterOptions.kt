package com.miravo.ui.home.goggles.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

/**
 * Callback that forwards the filter options to the given [onComplete] continuation.
 */
internal class ForwardFilterOptions(
    private val onComplete: (MutableList<RoutineFilterModel>) -> Unit
) : (MutableList<RoutineFilterModel>) -> Unit {

    override fun invoke(filters: MutableList<RoutineFilterModel>) {
        // Passes the same list instance on unchanged, so onComplete's edits affect the caller's
        // list.
        onComplete(filters)
    }
}
