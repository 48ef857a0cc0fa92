package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Handler
import android.os.Looper
import android.view.View
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.postDelayedWithToken
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerCacheUtils
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    companion object {
        private const val LOADING_ALLOW_TIME = 1000L
        private const val MAX_LOADING_TIME = 10000L
    }

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    private var videoPlayerManager: PlayerManager? = null
    internal var playingIndex = -1
    private var playerState: RoutinePlayerStates? = null

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED,
    }

    private fun initVideoPlayer() {
        binding.videoPlayer.setMaxHeightWidthAs(this.binding.aspectRatioRef)
        videoPlayerManager = PlayerManager(requireContext(), PlayerManager.getDefaultConfig(requireContext()).apply { handleAudioFocus = false })
        videoPlayerManager?.config = PlayerConfig(
            onPlayerStateChange = getVideoPlayerStateChangeCallback(),
            onPlayerError = { error, _ ->
                if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                    // A bad HTTP status drops the cached copy of the current step's video.
                    PlayerCacheUtils.removeCache(requireContext(), getCurrentStepDetail()?.stepDetail?.videoUrlForStep)
                }
            },
            playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
            handleAudioFocus = true
        )
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        binding.videoPlayer.player = videoPlayerManager?.player
        // Runs after layout, so the measured height is known. The player height is then fixed, and
        // the overlay gets half of it, e.g. 800 px gives 400 px.
        binding.videoPlayer.post {
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            binding.topOverlay.layoutParams?.apply {
                height = binding.videoPlayer.height * 50 / 100
            }
        }
    }

    private fun getVideoPlayerStateChangeCallback(): (PlayerStates) -> Unit {
        // The callback is chosen once, when the player is set up. The breathing variant has no
        // delayed loading checks and does not pause on error.
        return if (isBreathingRoutineRunning()){
            { playerState: PlayerStates ->
                when (playerState) {
                    PlayerStates.PLAYING -> {
                        showHideVideoBufferLoading(show = false)
                        startOrResumeTrackPlayer()
                    }

                    PlayerStates.ERROR -> {
                        showHideVideoBufferLoading(show = false)
                        showRetryUI()
                    }

                    else -> {}
                }
            }
        } else {
            { playerState: PlayerStates ->
                // Token 5 marks the delayed loading checks so a new state cancels them
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.removeCallbacksAndMessages(5)
                when (playerState) {
                    PlayerStates.PLAYING -> {
                        showHideVideoBufferLoading(show = false)
                        startOrResumeTrackPlayer()
                    }

                    PlayerStates.LOADING -> {
                        // Two-stage check, both steps re-checking the state: if still LOADING
                        // after 1000 ms, show the spinner and pause the track player; if still
                        // LOADING 10000 ms later (11 s in all), also show the buffering message.
                        Handler(Looper.getMainLooper()).postDelayedWithToken(5, LOADING_ALLOW_TIME) {
                            // Any exception thrown when the delayed block runs is swallowed rather
                            // than propagated.
                            runCatching {
                                if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                    binding.progressBar.visibility = View.VISIBLE
                                    pauseTrackPlayer()
                                    // Uses the same token 5, so a later state change also cancels
                                    // this second check.
                                    Handler(Looper.getMainLooper()).postDelayedWithToken(
                                        5,
                                        MAX_LOADING_TIME
                                    ) {
                                        runCatching {
                                            if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                                showHideVideoBufferLoading(show = true)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    PlayerStates.READY -> {
                        showHideVideoBufferLoading(show = false)
                    }

                    PlayerStates.ERROR -> {
                        showHideVideoBufferLoading(show = false)
                        showRetryUI()
                        pausePlayer()
                    }

                    else -> {}
                }
            }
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
            // INVISIBLE keeps the message's layout space while the progress bar is removed with
            // GONE.
            binding.tvBufferingMsgVideo.visibility = View.INVISIBLE
        }
    }

    private fun showHideWrongAttachmentMsg(show: Boolean, attachmentName: String? = null) {
        if (show) {
            // With a null name, the text set last time stays in place.
            if (attachmentName != null) {
                binding.tvWrongAttachmentMsg.text =
                    getString(R.string.routine_player_wrong_attachment_msg, attachmentName)
            }
            binding.tvWrongAttachmentMsg.visibility = View.VISIBLE
        } else {
            binding.tvWrongAttachmentMsg.visibility = View.INVISIBLE
        }
    }

    fun showRetryUI() {
        // Shown only when no other alert is up, the start timer is not running and the routine is
        // not stopped, so error dialogs do not stack.
        if (AlertView.isAlertShowing().not() && isRoutineStartTimerRunning().not() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Routine Failed To Load")
            this.alertDialog =
                ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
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
                    null,
                    false
                )
        }
    }

    private fun showStopPresetAlert() {
        // Same guards as the retry dialog. Cancel leaves the player untouched.
        if (AlertView.isAlertShowing().not() && isRoutineStartTimerRunning().not() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Preset running")
            this.alertDialog =
                ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
                    getString(R.string.routine_player_error_preset_running_body),
                    getString(R.string.routine_player_error_preset_running_title),
                    getString(R.string.retry),
                    {
                        AnalyticsLogger.logButtonTapEvent("Preset running Retry")
                        startOrResumePlayer()
                    },
                    getString(R.string.dialog_cancel_btn),
                    {},
                    null,
                    false
                )
        }
    }

    private fun startOrResumePlayer(playNextStep: Boolean = false) {
        // LOADING is set before connecting, so the UI shows loading while the device connects.
        setPlayerState(RoutinePlayerStates.LOADING)
        connectToDevice(onSuccess = {
            if (playingIndex >= 0 && playNextStep.not()) {
                if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                    restartRoutine()
                } else {
                    resumePlayer()
                }
            } else {
                playNextStep()
            }
        })
    }

}
