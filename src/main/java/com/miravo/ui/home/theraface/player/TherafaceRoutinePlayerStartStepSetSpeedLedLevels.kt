/*
 * Logs, then sets the player's attachment level to its current progress, with the given
 * continuation wrapped as that call's success callback.
 */
package com.miravo.ui.home.theraface.player

import com.miravo.utils.debugLog

internal class TherafaceRoutinePlayerStartStepSetSpeedLedLevels(
    private val player: TherafaceRoutinePlayer,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting attachment level".debugLog()
        // Progress is read when invoked, not when constructed, so the latest value is sent.
        player.setAttachmentLevel(
            level = player.getAttachmentLevelProgress(),
            onSuccess = TherafaceRoutinePlayerStartStepSetSpeedLedOnSuccess(onSuccess),
        )
    }
}
