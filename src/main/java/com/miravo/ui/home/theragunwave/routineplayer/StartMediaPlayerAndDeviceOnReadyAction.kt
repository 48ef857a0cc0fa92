/*
 * Calls the player's startMediaPlayerAndDeviceOnReady each time it is invoked.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class StartMediaPlayerAndDeviceOnReadyAction(
    private val player: TheraWaveRoutinePlayerV2,
) : () -> Unit {
    override fun invoke() = player.startMediaPlayerAndDeviceOnReady()
}
