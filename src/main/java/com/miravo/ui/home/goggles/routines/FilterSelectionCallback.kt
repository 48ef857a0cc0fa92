package com.miravo.ui.home.goggles.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

/**
 * Callback invoked with the filter options; ignores them and invokes the given [onComplete].
 */
internal class FilterSelectionCallback(
    private val onComplete: () -> Unit
) : (MutableList<RoutineFilterModel>) -> Unit {

    override fun invoke(it: MutableList<RoutineFilterModel>) {
        // The filter list is discarded. Only the completion signal is passed on.
        onComplete()
    }
}
