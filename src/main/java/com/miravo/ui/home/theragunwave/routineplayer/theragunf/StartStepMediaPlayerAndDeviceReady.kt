/*
 * Callback that forwards to startMediaPlayerAndDeviceOnReady and passes the player as its own
 * argument.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class StartStepMediaPlayerAndDeviceReady(
    private val routinePlayer: TGProPlusSenseRoutinePlayer
) : () -> Unit {
    override fun invoke() {
        routinePlayer.startMediaPlayerAndDeviceOnReady(routinePlayer)
    }
}
