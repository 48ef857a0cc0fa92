/*
 * Second link of the speed-then-LED chain: sends the LED controller's progress to the device, and
 * LevelsSpeedLedDone then calls onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

class LevelsLedAfterSpeed(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting LED level".debugLog()
        routinePlayer.setDeviceLEDEnabled(
            routinePlayer.ledController?.getProgress(),
            LevelsSpeedLedDone(onSuccess)
        )
    }
}
