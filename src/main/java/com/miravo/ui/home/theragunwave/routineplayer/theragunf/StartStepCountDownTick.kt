/*
 * Timer tick callback that only forwards to onRemainingTimeUpdated on the player.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class StartStepCountDownTick(
    private val routinePlayer: TGProPlusSenseRoutinePlayer
) : () -> Unit {
    override fun invoke() {
        routinePlayer.onRemainingTimeUpdated()
    }
}
