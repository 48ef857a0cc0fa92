/*
 * Callback that starts the countdown timer and then the media player, passing the player itself to
 * each.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class StartStepStartTimerAndMedia(
    private val routinePlayer: TGProPlusSenseRoutinePlayer
) : () -> Unit {
    override fun invoke() {
        routinePlayer.startCountDownTimer(routinePlayer)
        routinePlayer.startMediaPlayer(routinePlayer)
    }
}
