/*
 * Readies the player's track and video, then starts media and device once ready.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class ReadyTrackAndVideoAction(private val player: TheraWaveRoutinePlayerV2) : () -> Unit {
    override fun invoke() =
        player.readyTrackAndVideoPlayer { player.startMediaPlayerAndDeviceOnReady() }
}
