/*
 * Runs once the attachment check passes. It dismisses any alert, then either starts the step at
 * once or waits out the remaining break before starting it, and marks the player as playing.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel

class StartStepAttachmentConnected(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val currentStep: StepsModel
) : () -> Unit {
    override fun invoke() {
        routinePlayer.alertDialog?.dismissAlert()
        // A remaining break time of zero or less means no break is pending.
        if (routinePlayer.breakPeriodRemainingTimeInSec <= 0) {
            routinePlayer.startMediaPlayerAndDevice(routinePlayer, currentStep)
        } else {
            // Break still running: keep the device paused and count the break down first
            routinePlayer.pauseDevice()
            routinePlayer.startOrResumeTrackPlayer()
            routinePlayer.startCountDownTimer {
                StartStepBreakPeriodUpdated(routinePlayer, currentStep).invoke()
            }
        }
        // The state is set on both branches, including while the break is still counting down.
        routinePlayer.playerState = TGProPlusSenseRoutinePlayer.RoutinePlayerStates.PLAYING
    }
}
