package com.miravo.ui.home.theragunwave.preroutine

/**
 * A no-argument callback that does nothing when invoked.
 */
private object PreRoutineFragmentSetOnClickEmptyLambda : ()->Unit{
    override fun invoke() {
    }
}
