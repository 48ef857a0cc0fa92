/*
 * Last step of the running-device order; it hands control to startMediaPlayerAndDeviceOnReady with
 * the same player.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

internal class TrackAndVideoReady(private val player: TGProPlusSenseRoutinePlayer) : () -> Unit {
    override fun invoke() {
        player.startMediaPlayerAndDeviceOnReady(player)
    }
}
