/*
 * Chooses the order in which device speed settings and the track and video players are prepared
 * for a step. Index 0 always counts as not running; otherwise only a current state of RUNNING
 * counts, and a null at any level of the state counts as not running.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.utils.debugLog

internal class DeviceRunningCheck(private val player: TGProPlusSenseRoutinePlayer) : () -> Unit {
    override fun invoke() {
        val isDeviceRunning = if (player.playingIndex == 0) {
            false
        } else {
            val updatedStatus =
                player.viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus
            updatedStatus == TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.RUNNING
        }

        // If running, speed is set first and the players second; otherwise the players come first.
        // Both orders end in startMediaPlayerAndDeviceOnReady.
        if (isDeviceRunning) {
            debugLog("avt startMediaPlayerAndDevice starting speed")
            player.setDeviceSpeedLedAttachmentLevels(player, SetupTrackAndVideoPlayer(player))
        } else {
            debugLog("avt startMediaPlayerAndDevice video and track player setting up")
            player.readyTrackAndVideoPlayer(StartSpeedThenReady(player))
        }
    }
}
