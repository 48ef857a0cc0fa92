/*
 * Starts a callback chain that applies the attachment level first, then the device speed, then
 * calls onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

class LevelsAttachmentThenSpeed(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting attachment level".debugLog()
        routinePlayer.setAttachmentLevel(
            routinePlayer.attachmentLevelController?.getProgress(),
            LevelsSpeedStep(routinePlayer, onSuccess)
        )
    }
}
