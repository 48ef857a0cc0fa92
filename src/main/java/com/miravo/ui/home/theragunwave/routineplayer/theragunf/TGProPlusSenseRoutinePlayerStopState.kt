/*
 * Holds the player so a later invocation can mark playback stopped.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Sets the player state to STOPPED. */
internal class TGProPlusSenseRoutinePlayerStopState(
    private val player: TGProPlusSenseRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        // Only the state field changes; nothing else happens here.
        player.playerState = TGProPlusSenseRoutinePlayer.RoutinePlayerStates.STOPPED
    }
}
