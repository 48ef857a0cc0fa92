package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Forwards to [onSuccess], if set, after the device LED state has been set. */
internal class TGProPlusSenseRoutinePlayerLedEnabled(
    private val onSuccess: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // With a null onSuccess, setting the LED state triggers nothing further.
        onSuccess?.invoke()
    }
}
