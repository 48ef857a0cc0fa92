/*
 * Asks the player to close its routine each time this is invoked.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class CloseRoutinePlayerAction(
    private val player: TheraWaveRoutinePlayerV2,
) : () -> Unit {
    override fun invoke() {
        player.closeRoutinePlayer()
    }
}
