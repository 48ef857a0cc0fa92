package com.miravo.ui.home.theraface.player

import android.os.Handler
import android.os.Looper
import android.view.View
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.postDelayedWithToken
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerStates
import java.util.Timer
import java.util.TimerTask

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    internal lateinit var viewModel: RoutinePlayerV2VM
    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    private var videoPlayerManager: PlayerManager? = null
    private var isInBleMode: Boolean = false

    private var statusFetchTimer: Timer? = null

    private var playerState: RoutinePlayerStates? = null
    internal var playingIndex: Int = 0

    private fun adjustVideoPlayerHeight() {
        binding.videoPlayer.run {
            // Writes the current measured height into the layout params so later layout passes
            // keep it.
            this.layoutParams.height = binding.videoPlayer.height
        }
        binding.topOverlay.run {
            // The top overlay covers the upper half of the player, e.g. 600 px gives 300 px.
            this.layoutParams?.height = (binding.videoPlayer.height * 50) / 100
        }
    }
    //================================VIDEO PLAYER========================
    private fun getVideoPlayerStateChangeCallback(): (PlayerStates) -> Unit = { state ->
        Handler(Looper.getMainLooper()).removeCallbacksAndMessages(5)
        when(state) {
            PlayerStates.PLAYING -> {
                showHideVideoBufferLoading(false)
                startOrResumeTrackPlayer()
            }
            PlayerStates.LOADING -> {
                // Token 5 ties these delayed checks to this callback, which removes every token-5
                // callback on each state change. A check only acts if LOADING has lasted the whole
                // delay.
                Handler(Looper.getMainLooper()).postDelayedWithToken(5, 1000){
                    // Any exception in the delayed block is swallowed, so a late callback can't
                    // crash the app.
                    runCatching {
                        if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                            binding.progressBar.visibility = View.VISIBLE
                            pauseTrackPlayer()
                            // After 1 s of LOADING the spinner shows and the track pauses. The
                            // buffering message follows 10 s later, 11 s in total. It shares token
                            // 5, so leaving LOADING cancels it.
                            Handler(Looper.getMainLooper()).postDelayedWithToken(5, 10000) {
                                runCatching {
                                    if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                        showHideVideoBufferLoading(true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            PlayerStates.ERROR -> {
                showHideVideoBufferLoading(false)
                showRetryUI()
                pausePlayer()
            }
            PlayerStates.READY ->
                showHideVideoBufferLoading(false)
            else -> {}
        }
    }

    private fun showHideVideoBufferLoading(show: Boolean) {
        if (show) {
            hideTrackPlayerState()
            binding.progressBar.visibility = View.VISIBLE
            binding.tvBufferingMsgVideo.visibility = View.VISIBLE
        } else {
            showTrackPlayerState()
            binding.progressBar.visibility = View.GONE
            binding.tvBufferingMsgVideo.visibility = View.INVISIBLE
        }
    }

    private fun showHideWrongAttachmentMsg(show: Boolean, attachmentName: String? = null) {
        if (show) {
            attachmentName?.let {
                binding.tvWrongAttachmentMsg.setText(getString(R.string.routine_player_wrong_attachment_msg, it))
            }
            binding.tvWrongAttachmentMsg.visibility = View.VISIBLE
        }
        else
            binding.tvWrongAttachmentMsg.visibility = View.INVISIBLE
    }


    private fun showRetryUI() {
        // No retry dialog while another alert is up, while the start countdown runs, or after the
        // user stopped the routine.
        if (AlertView.isAlertShowing() || isRoutineStartTimerRunning() || playerState == RoutinePlayerStates.STOPPED) return
        AnalyticsLogger.logScreenEvent("Routine Failed To Load")
        setAlertDialog( ConfirmationAlertDialog(requireActivity())
            .showConfirmationAlertDialog(
                getString(R.string.routine_player_error_video_loading_msg),
                getString(R.string.routine_player_error_video_loading_title),
                getString(R.string.retry),
                {
                    AnalyticsLogger.logButtonTapEvent("Routine Failed Retry")
                    startOrResumePlayer()
                },
                getString(R.string.routine_player_error_exit_routine),
                {
                    AnalyticsLogger.logButtonTapEvent("Routine Failed Exit Routine")
                    setPlayerState(RoutinePlayerStates.STOPPED)
                },
            ))
    }

    // =================================PLAYER<=================================================

    private fun startOrResumePlayer(playNextStep: Boolean = false) {
        setPlayerState(RoutinePlayerStates.LOADING)
        connectToDevice {
            startDeviceStatusFetchJob()
            // A non-negative index resumes the current step. A negative index or an explicit
            // request moves on to the next step.
            if (playingIndex >= 0 && !playNextStep)
                resumePlayer()
            else
                playNextStep()
        }
    }

    private fun startDeviceStatusFetchJob() {
        if (!isInBleMode) {
            return
        }
        // Cancelling the previous timer keeps repeated calls from stacking one-second polls.
        statusFetchTimer?.cancel()
        statusFetchTimer = Timer()
        statusFetchTimer?.schedule(object : TimerTask(){
            override fun run() {
                // Refreshes the device status on the UI thread once a second
                ThreadUtils.runOnUiThread {
                    if (isAdded) {
                        updateBLEDeviceStatus()
                    } else {
                        // Once the fragment is detached, the task stops itself so the timer stops
                        // rescheduling UI work.
                        cancel()
                    }
                }
            }
        },0, 1000L)
    }

    internal fun updateBLEDeviceStatus() {
        if (!isInBleMode) {
            return
        }
        viewModel.theraFaceDeviceStatus.observeWithFragmentViewLifecycle(
            this, ::updateBLEDeviceStatusResult
        )
    }

    internal fun readyTrackAndVideoPlayer(onReady: () -> Unit) {
        videoPlayerManager?.retryPlaybackIfError()
        startCountDownTimer(300) {
            val isVideoPlayerInactive = videoPlayerManager?.player?.run {
                // The video counts as ready when it has no media or is in none of LOADING, ERROR
                // or IDLE. A missing player also counts as ready.
                mediaItemCount == 0 || videoPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && videoPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR && videoPlayerManager?.playerStateObservable?.value != PlayerStates.IDLE
            } ?: true
            "avt video player is ready = $isVideoPlayerInactive".debugLog()
            val isTrackPlayerInactive = getTrackPlayerManager()?.run {
                player?.run {
                    // The track player's own state is checked only on the first step, when
                    // Theramind audio is audible and shown as playing. Otherwise the video result
                    // decides.
                    if (mediaItemCount != 0 && isTheramindAudioAudible() && playingIndex == 0 && isVideoPlayerInactive && isTheramindTrackShowingPlayingStatus())
                        getTrackPlayerManager()?.playerStateObservable?.value != PlayerStates.LOADING && getTrackPlayerManager()?.playerStateObservable?.value != PlayerStates.ERROR
                    else
                        isVideoPlayerInactive
                }
            } ?: isVideoPlayerInactive
            "avt track player is ready = $isTrackPlayerInactive".debugLog()
            // onReady fires once, and only after both players are ready. Until then the countdown
            // keeps calling this check.
            if (isVideoPlayerInactive && isTrackPlayerInactive) {
                stopCountDownTimer()
                onReady()
            }
        }
    }

    private fun playNextStep(startPlayer: Boolean = true) {
        val nextStepDetail = getNextStepDetail()
        // The index advances even when there is no next step, and the routine then becomes
        // FINISHED.
        playingIndex++
        nextStepDetail?.let {
            if (startPlayer)
                setStepDetailAndStartStep(it)
            else
                setStepDetail(it)
        } ?: this@TherafaceRoutinePlayer.setPlayerState(RoutinePlayerStates.FINISHED)
    }

    private fun playPrevStep(startPlayer: Boolean = true) {
        val previousStepDetail = getPreviousStepDetail()
        // On the first step the index is left unchanged and the routine restarts instead.
        if (previousStepDetail != null) {
            playingIndex--
            if (startPlayer)
                setStepDetailAndStartStep(previousStepDetail)
            else
                setStepDetail(previousStepDetail)
        } else {
            restartRoutine(startPlayer)
        }
    }

    internal fun resumePlayer() {
        getCurrentStepDetail()?.let { startStep(it) }
    }

    private fun setStepDetailAndStartStep(currentStep: TherafaceRoutinePlayerStepsModel) {
        setStepDetail(currentStep)
        startStep(currentStep)
    }
}
