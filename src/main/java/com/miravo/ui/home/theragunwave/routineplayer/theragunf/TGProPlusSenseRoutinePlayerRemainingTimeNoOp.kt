package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** No-op callback for remaining-time updates. */
internal object TGProPlusSenseRoutinePlayerRemainingTimeNoOp : () -> Unit {
    /**
     * Does nothing; used where a remaining-time callback is required.
     */
    override fun invoke() {}
}
