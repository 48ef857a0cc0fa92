/*
 * Passed to readyTrackAndVideoPlayer by DeviceRunningCheck; sets speed, LED and attachment levels,
 * with SpeedLevelsReady as the next step.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

internal class StartSpeedThenReady(private val player: TGProPlusSenseRoutinePlayer) : () -> Unit {
    override fun invoke() {
        debugLog("avt startMediaPlayerAndDevice starting speed")
        player.setDeviceSpeedLedAttachmentLevels(player, SpeedLevelsReady(player))
    }
}
