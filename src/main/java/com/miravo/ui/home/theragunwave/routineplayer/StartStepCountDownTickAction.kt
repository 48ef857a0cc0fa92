/*
 * Calls the player's onRemainingTimeUpdated each time it is invoked.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal class StartStepCountDownTickAction(private val player: TheraWaveRoutinePlayerV2) : () -> Unit {
    override fun invoke() = player.onRemainingTimeUpdated()
}
