/*
 * Calls the player's startMediaPlayerAndDevice each time it is invoked, with no checks.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class StartStepRetryAction(
    private val player: TheraWaveRoutinePlayerV2,
) : () -> Unit {
    override fun invoke() {
        player.startMediaPlayerAndDevice()
    }
}
