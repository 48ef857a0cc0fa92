package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Forwards to [onSuccess], if set, after the device speed has been set. */
internal class TGProPlusSenseRoutinePlayerDeviceSpeed(
    private val onSuccess: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // With a null onSuccess, setting the speed triggers nothing further.
        onSuccess?.invoke()
    }
}
