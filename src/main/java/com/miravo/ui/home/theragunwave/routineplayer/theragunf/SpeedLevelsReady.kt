/*
 * Last step of the not-running order; it hands control to startMediaPlayerAndDeviceOnReady.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

internal class SpeedLevelsReady(private val player: TGProPlusSenseRoutinePlayer) : () -> Unit {
    override fun invoke() {
        player.startMediaPlayerAndDeviceOnReady(player)
    }
}
