/*
 * Sends the speed controller's current progress and the haptic flag to the player. It passes
 * startMediaPlayerAndDeviceOnReady as the callback.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class StartOrChangeSpeedAction(
    private val player: TheraWaveRoutinePlayerV2,
    private val hapticEnabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        player.startOrChangeDeviceSpeed(player.speedController.getProgress(), hapticEnabled) {
            player.startMediaPlayerAndDeviceOnReady()
        }
    }
}
