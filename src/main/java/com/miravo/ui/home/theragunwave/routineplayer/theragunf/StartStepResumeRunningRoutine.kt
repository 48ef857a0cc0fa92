/*
 * Resumes a running routine by restarting the countdown and the media. It then starts the
 * breathing cycle timer or, if that check fails, the HR vibration.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class StartStepResumeRunningRoutine(
    private val routinePlayer: TGProPlusSenseRoutinePlayer
) : () -> Unit {
    override fun invoke() {
        routinePlayer.startCountDownTimer(routinePlayer)
        routinePlayer.startMediaPlayer(routinePlayer)
        if (routinePlayer.isBreathingRoutineRunning()) {
            routinePlayer.startBreathingRoutineCycleTimer()
        } else if (routinePlayer.isHRRoutineRunning()) {
            routinePlayer.startHRVibration()
        }
    }
}
