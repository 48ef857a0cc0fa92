package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Forwards to [onComplete] from the device-locked alert. */
internal class TGProPlusSenseRoutinePlayerDeviceLocked(
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Always runs onComplete; the alert passes no choice through to it.
        onComplete()
    }
}
