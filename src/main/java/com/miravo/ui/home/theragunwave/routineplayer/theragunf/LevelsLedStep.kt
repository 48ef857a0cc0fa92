/*
 * Sends the LED controller's progress through setDeviceLEDEnabled, whose completion callback
 * LevelsLedDone then calls onSuccess. It follows the attachment level in LevelsAttachmentThenLed.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

class LevelsLedStep(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting LED level".debugLog()
        routinePlayer.setDeviceLEDEnabled(
            routinePlayer.ledController?.getProgress(),
            LevelsLedDone(onSuccess)
        )
    }
}
