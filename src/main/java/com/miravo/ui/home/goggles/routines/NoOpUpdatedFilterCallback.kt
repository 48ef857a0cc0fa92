package com.miravo.ui.home.goggles.routines

import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel

/**
 * Default no-op completion callback for getting the updated filter option list.
 */
internal object NoOpUpdatedFilterCallback : (
    MutableList<RoutineFilterModel>
) -> Unit {

    /**
     * Ignores the list, for callers that need no follow-up work.
     */
    override fun invoke(it: MutableList<RoutineFilterModel>) {}
}
