/*
 * Starts a chain that sets the device speed first, then the LED setting through
 * LevelsLedAfterSpeed, and finally calls onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

class LevelsSpeedThenLed(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting speed".debugLog()
        routinePlayer.setDeviceSpeed(
            routinePlayer.speedController?.getProgress(),
            LevelsLedAfterSpeed(routinePlayer, onSuccess)
        )
    }
}
