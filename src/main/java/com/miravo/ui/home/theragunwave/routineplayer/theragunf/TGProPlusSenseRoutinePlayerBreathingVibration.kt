package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Forwards to [onSuccess], if set, after the breathing vibration has been started. */
internal class TGProPlusSenseRoutinePlayerBreathingVibration(
    private val onSuccess: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // With a null onSuccess, starting the vibration triggers nothing further.
        onSuccess?.invoke()
    }
}
