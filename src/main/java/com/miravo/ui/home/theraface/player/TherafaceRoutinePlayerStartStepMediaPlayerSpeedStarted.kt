/*
 * Logs a debug line, then asks startStepSetDeviceSpeedLedAttachmentLevels to set device levels,
 * passing a speed-ready continuation that leads to startStepStartMediaPlayerAndDeviceOnReady.
 */
package com.miravo.ui.home.theraface.player

import com.miravo.utils.debugLog

internal class TherafaceRoutinePlayerStartStepMediaPlayerSpeedStarted(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        "avt startMediaPlayerAndDevice starting speed".debugLog()
        startStepSetDeviceSpeedLedAttachmentLevels(player, TherafaceRoutinePlayerStartStepMediaPlayerSpeedReady(player))
    }
}
