/*
 * Sets the device speed to zero when the player state is not PLAYING, or when a break or
 * stretching step is running.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class SpeedResetCallback(
    private val player: TheraWaveRoutinePlayerV2,
) : () -> Unit {
    override fun invoke() {
        if (player.playerState != TheraWaveRoutinePlayerV2.RoutinePlayerStates.PLAYING
            || player.isBreakPeriodRunning()
            || player.isStretchingStepRunning()
        ) {
            player.setDeviceSpeed(0)
        }
    }
}
