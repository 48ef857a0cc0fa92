/*
 * Second step of the running-device order: prepares the track and video players, with
 * TrackAndVideoReady passed as the next step.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.utils.debugLog

internal class SetupTrackAndVideoPlayer(private val player: TGProPlusSenseRoutinePlayer) : () -> Unit {
    override fun invoke() {
        debugLog("avt startMediaPlayerAndDevice video and track player setting up")
        player.readyTrackAndVideoPlayer(TrackAndVideoReady(player))
    }
}
