/*
 * Decides what follows loading the track and video. When both succeed, the players are readied and
 * the running routine resumes through StartStepResumeRunningRoutine.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class StartStepReadyHandler(
    private val routinePlayer: TGProPlusSenseRoutinePlayer
) : (Boolean, Boolean) -> Unit {
    override fun invoke(trackSuccess: Boolean, videoSuccess: Boolean) {
        if (trackSuccess && videoSuccess) {
            routinePlayer.readyTrackAndVideoPlayer(
                StartStepResumeRunningRoutine(routinePlayer)
            )
        } else if (!trackSuccess) {
            routinePlayer.showRetryUI()
        } else {
            routinePlayer.playerState = TGProPlusSenseRoutinePlayer.RoutinePlayerStates.STOPPED
        }
    }
}
