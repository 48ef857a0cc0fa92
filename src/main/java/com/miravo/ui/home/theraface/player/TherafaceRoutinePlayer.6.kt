package com.miravo.ui.home.theraface.player

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.debugLog
import java.util.Locale

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    private var isInBleMode = false
    private var breakPeriodRemainingTimeInSec = 0

    private var playerState: RoutinePlayerStates? = null

    private var deviceLastStartTimestemp = 0L
    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    private fun startStep(currentStep: TherafaceRoutinePlayerStepsModel) {

        fun startMediaPlayer() {
            startOrResumeVideoPlayer()
            startOrResumeTrackPlayer()
        }

        fun startCountDownTimer() {
            this.startCountDownTimer(
                doBeforeResume = {
                    setIsRoutinePlaying(true)
                    bufferNextStepVideo()
                }
            )
        }

        // Falls back to the step's default levels when both controls are still at zero,
        // then re-applies the current levels.
        fun setDefaultControlValuesIfRequire(
            model: TherafaceRoutinePlayerStepsModel,
            function: () -> Unit
        ) {
            if (isInBleMode) {
                // Elvis binds tighter than ==, so a missing speed controller or attachment level
                // counts as zero here.
                if (getSpeedController()?.progress ?: 0 == 0 && getAttachmentLevelProgress() ?: 0 == 0) {
                    setAttachmentLevelProgress(model.stepDetail.smartSpeed)
                    getSpeedController()?.setProgress(model.stepDetail.percussiveSpeed ?: 0)
                }
                setAttachmentLevelProgress(getAttachmentLevelProgress() ?: 0)
                getSpeedController()?.setProgress(getSpeedController()?.progress ?: 0)
            }
            function()
        }

        fun setDeviceSpeedLedAttachmentLevels(function: () -> Unit) {
            "avt startMediaPlayerAndDevice starting speed level".debugLog()

            val currentStepDetail = getCurrentStepDetail()
            // Blue-LED-only steps always send a percussive speed of 0, whatever the controller
            // shows.
            val percussive = if (currentStepDetail?.stepDetail?.isBlueLEDOnlyStep == true)
                0 else getSpeedController()?.progress

            // Speed, LED and attachment commands run one after another, each inside the previous
            // callback. Only the attachment result decides the outcome: on failure the warning is
            // shown and function is never invoked. The LED result is only logged.
            setPercussiveSpeed(percussive) {
                "avt startMediaPlayerAndDevice starting led level".debugLog()
                setDefaultsLedBrightness { val1: Boolean ->
                    "init TP  led level $val1".debugLog()
                    "avt startMediaPlayerAndDevice starting attachemnet level".debugLog()
                    setAttachmentState(getAttachmentLevelProgress() ?: 0) { val2: Boolean ->
                        "init TP attachment level    $val2".debugLog()
                        if (val2) {
                            function.invoke()
                        } else {
                            showDeviceConnectionWarningOrErrorForBleCommands()
                        }
                    }
                }
            }
        }

        fun startMediaPlayerAndDevice(model: TherafaceRoutinePlayerStepsModel) {

            fun onReady() {
                "avt startMediaPlayerAndDevice all done and player status is $playerState".debugLog()
                // The state is read only after the async setup finishes, so a state change during
                // setup decides whether the step starts or pauses.
                if (playerState == RoutinePlayerStates.PLAYING) {
                    // The countdown's resume hook marks the routine as playing and buffers the
                    // next step's video.
                    startCountDownTimer()

                    startMediaPlayer()
                } else {
                    pausePlayer()
                }
            }

            if (isInBleMode) {
                // Recorded before any device command is sent, so it marks when the start was
                // requested.
                deviceLastStartTimestemp = System.currentTimeMillis()

                setDefaultControlValuesIfRequire(model) {
                    setDeviceSpeedLedAttachmentLevels {
                        setIsRoutinePlaying(false)
                        startOrResumeVideoPlayer()
                        readyTrackAndVideoPlayer {
                            onReady()
                        }
                    }
                }

            } else {
                readyTrackAndVideoPlayer {
                    onReady()
                }
            }
        }

        // Attachment-change and cleansing steps stop the device and the countdown but still play
        // the media.
        if (currentStep.stepDetail.isAttachmentChangeStep || currentStep.stepDetail.isCleansingStep) {
            pauseDevice()
            stopCountDownTimer()
            readyTrackAndVideoPlayer {
                startMediaPlayer()
                setIsRoutinePlaying(true)
                bufferNextStepVideo()
            }
            // Set right away, not inside the ready callback, so the state is already PAUSED while
            // the players get ready.
            setPlayerState(RoutinePlayerStates.PAUSED)
        } else {
            // The media and device start only if the charging and attachment checks pass; a failed
            // attachment check starts nothing here.
            checkIfDeviceIsInCharging {
                checkIfCorrectAttachemntIsConnected(currentStep.stepDetail) { sucess ->
                    if (sucess) {
                        startMediaPlayerAndDevice(currentStep)
                    }
                }
            }
        }
    }

    private fun showNoPercussiveWarning(view: View) {
        val title = getString(R.string.tf_routine_player_no_percussive_warning_title)
        val desc = getString(R.string.tf_routine_player_no_percussive_warning_msg)
        showWarning(title, desc, null)
    }

    private fun showBlueLightWarning(view: View) {
        val title = getString(R.string.tf_routine_player_blue_light_warning_title)
        val desc = getString(R.string.tf_routine_player_blue_light_warning_msg)
        showWarning(title, desc, null)
    }


    private fun isBreakPeriodRunning(): Boolean {
        // Zero still counts as running; only the -1 set when the break ends marks it over.
        return breakPeriodRemainingTimeInSec >= 0
    }

    private fun isBreakPeriodTimerVisible(): Boolean {
        return binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE
    }


    /**
     * Called once per tick. The container is shown on the first positive tick; the text is updated
     * before the decrement. Starting at 3, three calls bring the count to 0 and the fourth hides
     * the timer, sets -1 and runs onComplete.
     */
    fun onBreakPeriodTimeUpdated(onComplete: () -> Unit) {
        if (breakPeriodRemainingTimeInSec > 0) {
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility != View.VISIBLE) {
                changeNavigationBarThemeForBreakPeriod(true)
                binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.VISIBLE
            }
            updateBreakPeriodRemainingTimeText()
            breakPeriodRemainingTimeInSec--
        } else {
            breakPeriodRemainingTimeInSec = -1
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.GONE
            changeNavigationBarThemeForBreakPeriod()
            onComplete()
        }
    }

    private fun showHideStepInfo(
        show: Boolean,
        title: String? = "",
        msg: String? = "",
        defaultTitle: String = getString(R.string.video_routine_tip_title).uppercase(Locale.ROOT),
        defaultMsg: String = getString(R.string.routine_player_non_ble_device_msg)
    ) {

        fun updateScrollParams() {
            // The scroll is reset to the top before the height is restored to wrap content.
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.scrollTo(0, 0)
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Once laid out, collapse the message area if the title got pushed off the top.
            binding.viewPlayerStepInfo.tvStepInfoTitle.post {
                if (binding.viewPlayerStepInfo.tvStepInfoTitle.top < 0) {
                    binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        height = 0
                    }
                }
            }

        }

        if (show) {

            binding.viewPlayerStepInfo.tvStepInfoTitle.text = if (title.isNullOrBlank()) defaultTitle else title
            binding.viewPlayerStepInfo.tvStepInfoMsg.text = if (msg.isNullOrBlank()) defaultMsg else msg
            updateScrollParams()

            if (binding.viewPlayerStepInfo.stepInfoContainer.visibility != View.VISIBLE) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            }
        } else {
            // In BLE mode the panel is hidden. Otherwise it stays visible and falls back to the
            // defaults, such as the non-BLE device message.
            if (isInBleMode)
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.GONE
            else {
                binding.viewPlayerStepInfo.tvStepInfoTitle.text = if (title.isNullOrBlank()) defaultTitle else title
                binding.viewPlayerStepInfo.tvStepInfoMsg.text = if (msg.isNullOrBlank()) defaultMsg else msg
                updateScrollParams()
            }
        }

    }


}
