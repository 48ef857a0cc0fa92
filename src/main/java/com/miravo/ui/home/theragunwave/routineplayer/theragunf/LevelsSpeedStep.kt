/*
 * Sends the speed controller's progress through setDeviceSpeed, whose completion callback
 * LevelsSpeedDone then calls onSuccess. It follows the attachment level in
 * LevelsAttachmentThenSpeed.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

class LevelsSpeedStep(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting speed".debugLog()
        routinePlayer.setDeviceSpeed(
            routinePlayer.speedController?.getProgress(),
            LevelsSpeedDone(onSuccess)
        )
    }
}
