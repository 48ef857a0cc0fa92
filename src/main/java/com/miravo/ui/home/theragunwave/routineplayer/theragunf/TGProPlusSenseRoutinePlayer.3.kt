package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.debugLog
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerStates

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    private var videoPlayerManager: PlayerManager? = null

    internal var playingIndex = 0

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    // Checks on each timer tick whether the video and track players are ready;
    // once they are, stops the timer and calls onReady.
    internal fun readyTrackAndVideoPlayer(onReady: () -> Unit) {
        videoPlayerManager?.retryPlaybackIfError()



        startCountDownTimer(300L) {
            (videoPlayerManager?.player?.run {
                // The video counts as ready when it has no media items or is in any state but
                // LOADING, ERROR or IDLE. A missing player also counts as ready.
                if (mediaItemCount == 0 || (videoPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && videoPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR && videoPlayerManager?.playerStateObservable?.value != PlayerStates.IDLE)) {
                    true
                } else { false }
            } ?: true).also {
                debugLog("avt video player is ready = $it")
            }.let { isVideoPrepared ->
                    (trackPlayerManager?.player?.run {
                        // The track state is only checked on the first step, and only while the
                        // track is audible and shown as playing. Otherwise readiness follows the
                        // video alone.
                        if ((mediaItemCount != 0 && isTheramindAudioAudible()) && playingIndex == 0 && isVideoPrepared && isTheramindTrackShowingPlayingStatus()) {
                            trackPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && trackPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR
                        } else { isVideoPrepared }
                    } ?: isVideoPrepared).also {
                        debugLog("avt track player is ready = $it")
                    }.let { isTrackPrepared ->
                        if (isTrackPrepared) {
                            // The timer stops before onReady so a later tick cannot call it again.
                            stopCountDownTimer()
                            onReady()
                        }
                    }
                }
        }
    }


    private fun playNextStep(startPlayer: Boolean = true) {
        checkIfDeviceIsNotLocked {
            val currentStep = getNextStepDetail()
            // This advances before the null check, so it also moves past the last step when the
            // routine finishes.
            playingIndex += 1
            if (currentStep != null) {
                if (startPlayer) setStepDetailAndStartStep(
                    currentStep
                ) else setStepDetail(currentStep)
            } else {
                setPlayerState(RoutinePlayerStates.FINISHED)
            }
        }
    }

    private fun playPrevStep(startPlayer: Boolean = true) {
        checkIfDeviceIsNotLocked {
            val currentStep = getPreviousStepDetail()
            if (currentStep != null) {
                // This only decrements when a previous step exists; at the first step the routine
                // restarts instead.
                playingIndex -= 1
                if (startPlayer) setStepDetailAndStartStep(
                    currentStep
                ) else setStepDetail(currentStep)
            } else {
                restartRoutine(startPlayer)
            }
        }
    }

    internal fun resumePlayer() {
        getCurrentStepDetail()?.let { currentStep ->
            startStep(currentStep)
        }
    }

    private fun setStepDetailAndStartStep(currentStep: StepsModel) {
        setStepDetail(currentStep)

        startStep(currentStep)
    }
}
