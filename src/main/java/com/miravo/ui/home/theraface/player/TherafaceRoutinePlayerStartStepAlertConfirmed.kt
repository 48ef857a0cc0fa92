/*
 * Handles the answer to the step-start alert: on confirmation it dismisses the dialog, then either
 * resumes an unfinished break or starts the step's media and device.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepAlertConfirmed(
    private val player: TherafaceRoutinePlayer,
    private val currentStep: TherafaceRoutinePlayer.TherafaceRoutinePlayerStepsModel?,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // A false answer changes nothing, including the player state.
        if (confirmed) {
            player.alertDialog?.dismissAlert()
            // Positive break time left means the break goes on: the device pauses, the track plays
            // and ticks go to the break handler.
            if (player.breakPeriodRemainingTimeInSec > 0) {
                player.pauseDevice()
                player.startOrResumeTrackPlayer()
                player.startCountDownTimer(
                    onTic = TherafaceRoutinePlayerStartStepBreakPeriodFinished(player, currentStep),
                )
            } else {
                startStepStartMediaPlayerAndDevice(player, currentStep)
            }
            // Set in both branches, after the work starts.
            player.playerState = TherafaceRoutinePlayer.RoutinePlayerStates.PLAYING
        }
    }
}
