/*
 * Countdown tick callback that forwards each tick to the player's remaining-time update.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepCountDownTick(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        player.onRemainingTimeUpdated()
    }
}
