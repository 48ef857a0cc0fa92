/*
 * Calls startStepStartMediaPlayerAndDeviceOnReady for the player it holds, doing nothing else.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepMediaPlayerReady(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        startStepStartMediaPlayerAndDeviceOnReady(player)
    }
}
