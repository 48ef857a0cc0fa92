/*
 * Singleton placeholder that can be passed wherever a callback is required.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** No-op callback. */
internal object TGProPlusSenseRoutinePlayerSetStepDetailNoOp : () -> Unit {
    override fun invoke() {}
}
