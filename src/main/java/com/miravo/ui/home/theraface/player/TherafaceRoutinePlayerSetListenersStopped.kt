/*
 * When invoked, records that the routine has stopped by setting the player's state to STOPPED.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerSetListenersStopped(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        player.playerState = TherafaceRoutinePlayer.RoutinePlayerStates.STOPPED
    }
}
