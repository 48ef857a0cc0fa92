/*
 * Starts playback for the current routine step. On the first step, or whenever the device is not
 * reported as running, it readies the track and video players through VideoAndTrackReadyAction.
 * Otherwise it first sends the speed, LED and attachment levels, then readies the players, and
 * only then starts media and device together.
 */
package com.miravo.ui.home.theraface.player

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.miravo.utils.debugLog

class StartMediaPlayerAndDeviceAction(private val player: TherafaceRoutinePlayer) : () -> Unit {
    override fun invoke() {
        // A null state, null data or any status other than RUNNING counts as not running, because
        // the test is for a result that is not true.
        if ((player.playingIndex == 0) ||
            (player.viewModel.getTFDeviceStateObservable().value?.data?.deviceStatus?.deviceRunningState?.equals(
                TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING) != true)) {
            debugLog("avt startMediaPlayerAndDevice video and track player setting up")
            player.readyTrackAndVideoPlayer(VideoAndTrackReadyAction(player))
        } else {
            debugLog("avt startMediaPlayerAndDevice starting speed")
            TherafaceRoutinePlayerActions.setDeviceSpeedLedAttachmentLevels(player) {
                debugLog("avt startMediaPlayerAndDevice video and track player setting up")
                player.readyTrackAndVideoPlayer {
                    TherafaceRoutinePlayerActions.startMediaPlayerAndDeviceOnReady(player)
                }
            }
        }
    }
}
