package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.makeLinks
import com.miravo.widget.playerManager.PlayerManager
import kotlin.math.roundToInt

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    private var breakPeriodRemainingTimeInSec: Int = 0
    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    private var playingIndex: Int = 0
    private var stepListItems: ArrayList<StepsModel> = ArrayList()

    lateinit var viewModel: RoutinePlayerV2VM

    private var videoPlayerManager: PlayerManager? = null

    private var remainingTimeInSec = 0
    private lateinit var playerState: RoutinePlayerStates
    private var isInBleMode: Boolean = false

    fun onRemainingTimeUpdated() {
        if (remainingTimeInSec > 0) {
            // A running break countdown is ended and its display refreshed as soon as the main
            // step timer is ticking.
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE) {
                breakPeriodRemainingTimeInSec = 0
                onBreakPeriodTimeUpdated { }
            }

            if (isBreathingRoutineRunning()) {
                val breathingStatusText = getBreathingStatus()

                // The positions are in milliseconds.
                val videoCurrentPos = videoPlayerManager?.player?.currentPosition
                val audioCurrentPos = getTrackPlayerManager()?.player?.currentPosition

                // Audio is pulled forward only when video leads it by more than 300 ms. When audio
                // is ahead, nothing is re-seeked.
                if (videoCurrentPos != audioCurrentPos) {
                    if ((videoPlayerManager?.player?.currentPosition
                            ?: 0) - (getTrackPlayerManager()?.player?.currentPosition ?: 0) > 300
                    ) {
                        // sync audioPlayer with video player
                        getTrackPlayerManager()?.player?.seekTo(videoPlayerManager?.player?.currentPosition ?: 0)
                        "avt videoCurrentPos not same syncing audio and video".debugLog()
                    }
                }
                binding.lblBreathingState.text = breathingStatusText
            }

            // With no media item loaded, the countdown falls back to one second per tick.
            if (videoPlayerManager?.player?.mediaItemCount == 0) {
                remainingTimeInSec--
                bufferNextStepVideo()
            } else if (videoPlayerManager?.player != null) {
                if ((videoPlayerManager?.player?.duration ?: 0) > 0) {
                    // Remaining time comes from the video, not the tick count. For example, a
                    // duration of 45000 ms at position 12400 ms gives 32.6, which rounds to 33 s.
                    remainingTimeInSec = ((videoPlayerManager!!.player!!.duration - videoPlayerManager!!.player!!.currentPosition).toFloat() / 1000).roundToInt()

                    // Pre-buffering of the next step starts only once the current video is fully
                    // buffered.
                    if (videoPlayerManager?.player?.bufferedPercentage == 100) {
                        bufferNextStepVideo()
                    }
                } else {
                    remainingTimeInSec--
                }
            }
            updateRemainingTimeText()
        } else {
            // move to next step if remaining is zero
            if (isStretchingStepRunning()) {
                stopCountDownTimer()
                binding.viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.VISIBLE
                showHideStepInfo(
                    true,
                    getString(R.string.routine_player_stretching).uppercase(),
                    getString(R.string.video_routine_stretching_step_body)
                )
                binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                    arrayOf(
                        Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(), R.color.text_primary
                            ), null
                        )
                    ),
                    true,
                    R.font.suisse_intl_regular
                )
                videoPlayerManager?.player?.seekTo(videoPlayerManager?.player?.currentPosition ?: 0)
                pauseVideoPlayer()
                setPlayerState(RoutinePlayerStates.PAUSED)
            } else {
                playNextStep()
                // The step-change cue plays only if playback continues. It is skipped when the
                // step just finished was a stretch or transition, or when its flags are null.
                if (playerState == RoutinePlayerStates.PLAYING) {
                    if (getPreviousStepDetail()?.isStretchingStep == false && getPreviousStepDetail()?.isTransitionStep == false) {
                        playStepChangeSound()
                        playVibrationFeedBack()
                    }
                }

            }

        }
    }

    private fun getBreathingStatus(): String {
        var statusMessage = getString(R.string.routine_player_breathing_get_ready)
        val currentPlayer = videoPlayerManager?.player ?: return statusMessage
        val breathingSteps = getCurrentStepDetail()?.stepDetail ?: return statusMessage

        val breathingStartTime = breathingSteps.breathingStartTime
        val breathingEndTime = breathingSteps.breathingEndTime

        val videoCurrentPos = (currentPlayer.currentPosition.toFloat() / 1000).roundToInt()
        val inhaleExhalePeriodTime =
            breathingSteps.inhaleTime + breathingSteps.inhaleHold + breathingSteps.exhaleTime + breathingSteps.exhaleHold
        if (videoCurrentPos >= breathingStartTime) {
            if (videoCurrentPos >= breathingEndTime) {
                statusMessage = ""
            } else {
                // The position within one breath cycle. With inhale 4, hold 2, exhale 4, hold 2
                // the period is 12, so 15 s after breathingStartTime gives 3, which is inhale. The
                // period must be above zero, because Int modulo by zero throws
                // ArithmeticException.
                val currentTimeRelativeToCycle = (videoCurrentPos - breathingStartTime) % inhaleExhalePeriodTime

                when {
                    currentTimeRelativeToCycle < breathingSteps.inhaleTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_inhale)
                    }

                    currentTimeRelativeToCycle < breathingSteps.inhaleTime + breathingSteps.inhaleHold -> {
                        statusMessage = getString(R.string.routine_player_breathing_hold)
                    }

                    currentTimeRelativeToCycle < breathingSteps.inhaleTime + breathingSteps.inhaleHold + breathingSteps.exhaleTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_exhale)
                    }

                    currentTimeRelativeToCycle < inhaleExhalePeriodTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_hold)
                    }

                    else -> {
                        // complete
                    }
                }
            }

            // One second before breathing ends, the label, heart icon and vibration are cleared
            // after a 700 ms delay.
            if (videoCurrentPos >= breathingEndTime - 1 && isBreathingVibrationRunning()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.lblBreathingState.text = ""
                    binding.imgHeart.visibility = View.INVISIBLE
                    stopBreathingVibration()
                }, 700)
            }
        }
        return statusMessage
    }

    private fun bufferNextStepVideo() {
        val nextStepInfo = getNextStepDetail()
        // preBufferingStarted keeps each step from being buffered twice. It is set only when a URL
        // exists, so a step without a video is checked again on every tick.
        if (nextStepInfo != null && nextStepInfo.preBufferingStarted == false) {
            if (nextStepInfo.stepDetail.videoUrlForStep.isNullOrEmpty() == false) {
                preBufferMedia(getNextStepDetail()?.stepDetail?.videoUrlForStep)
                nextStepInfo.preBufferingStarted = true
            }
        }
    }

    private fun updateRemainingTimeText() {
        // Negative values are never shown, and the label keeps its last text.
        if (remainingTimeInSec < 0) return
        // Under a minute the time shows as seconds only, so 5 displays as ":05".
        binding.viewPlayerHeader.lblPlayerTime.text = if (remainingTimeInSec < 60) String.format(":%02d", remainingTimeInSec) else TheraBodyUtils.getFormattedTimeFromSeconds(remainingTimeInSec, false, false)
    }

    private fun getPreviousStepDetail(): StepsModel? {
        val index = playingIndex - 1
        return stepListItems.getOrNull(index)
    }

    fun getCurrentStepDetail(): StepsModel? {
        return stepListItems.getOrNull(playingIndex)
    }

    private fun getNextStepDetail(): StepsModel? {
        val nextInfoIndex = playingIndex + 1
        return stepListItems.getOrNull(nextInfoIndex)
    }

    private fun updateBreakPeriodRemainingTimeText() {
        binding.viewPlayerBreakTimer.lblBreakPeriodTimer.text = breakPeriodRemainingTimeInSec.toString()
    }

    fun checkIfCorrectAttachemntIsConnected(stepDetails: ProtocolSteps?, onSuccess: () -> Unit) {
        // The attachment check is skipped outside BLE mode, when neither device is connected, and
        // for breathing or HR routines.
        if (isInBleMode == false || (false == isTheragunProPlusConnected() && isTheragunPrimePlusConnected() == false) || isBreathingRoutineRunning() || isHRRoutineRunning()) {
            onSuccess()
            return
        }
        val currentAttachmentState = viewModel.theragunFDeviceStateObservable.value?.data?.deviceState
        // An unknown device state, a missing step, a stretch step or an attachment-change step
        // always proceeds and hides any warning.
        if (currentAttachmentState == null || null == stepDetails || stepDetails.stretchStep == true || stepDetails.attachmentChange == true
        ) {
            showHideWrongAttachmentMsg(false)
            onSuccess()
            return
        }
        // "Cold" needs coldLevel set and "Vibration" needs vibrateLevel set. "Heat" and any other
        // value need both to be null. On a mismatch the player pauses, a warning shows, and
        // onSuccess is not called.
        when (stepDetails.attachment) {
            "Cold" -> {
                if (currentAttachmentState.coldLevel == null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_cold))
                    return
                }
            }

            "Vibration" -> {
                if (currentAttachmentState.vibrateLevel == null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_vibration)
                    )
                    return
                }
            }

            "Heat" -> {
                if (currentAttachmentState.coldLevel != null || currentAttachmentState.vibrateLevel != null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_heat)
                    )
                    return
                }
            }

            else -> {
                if (currentAttachmentState.vibrateLevel != null || currentAttachmentState.coldLevel != null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_percussive)
                    )
                    return
                }
            }
        }
        showHideWrongAttachmentMsg(false)
        onSuccess()
    }

}
