package com.miravo.ui.home.theraface.player

import androidx.core.view.isVisible
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theraface.routine.model.TherafaceProtocolSteps
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.getDistinct
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setOnViewsClickListener
import com.miravo.widget.playerManager.PlayerManager
import kotlin.math.roundToInt

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding
    private var videoPlayerManager: PlayerManager? = null
    override lateinit var viewModel: RoutinePlayerV2VM
    var playingIndex: Int = 0

    private lateinit var stepListItems: ArrayList<TherafaceRoutinePlayerStepsModel>
    private var remainingTimeInSec: Int = 0
    private var breakPeriodRemainingTimeInSec: Int = 0
    private var playerState: RoutinePlayerStates? = null
    private var isInBleMode = false

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    internal fun onRemainingTimeUpdated() {
        if (remainingTimeInSec > 0) {
            // A visible break timer is forced to zero as soon as the step countdown runs.
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible) {
                breakPeriodRemainingTimeInSec = 0
                onBreakPeriodTimeUpdated { }
            }

            val isMediaEmpty = videoPlayerManager?.player?.mediaItemCount == 0

            // With no media item loaded, the countdown runs one second per call, and the next
            // video can start buffering straight away.
            if (isMediaEmpty) {
                this@TherafaceRoutinePlayer.remainingTimeInSec--
                bufferNextStepVideo()
            } else {

                val currentStepPlayer = videoPlayerManager?.player

                if (currentStepPlayer != null) { // player exists
                    // A duration that is not positive (not known yet) falls back to a plain
                    // one-second decrement.
                    if ((videoPlayerManager?.player?.duration ?: 0) > 0) {
                        val totalPlayerTime = (currentStepPlayer.duration / 1000f).roundToInt()
                        val totalTimeDifference = totalPlayerTime - (getCurrentStepDetail()?.stepDetail?.numberOfSeconds ?: 0)

                        // the video may run longer than the step, so align the countdown with the playback position
                        if (totalPlayerTime >= (getCurrentStepDetail()?.stepDetail?.numberOfSeconds ?: 0)) {
                            // Worked example: a 40 s video for a 30 s step gives
                            // totalTimeDifference 10. At position 12.4 s, remainingTime is
                            // round(27.6) = 28 and actualRemainingTime is 18. A countdown at 19
                            // jumps to 18; a countdown already at or below 18 just drops by one.
                            // Either way it never rises, and it falls at least one second per
                            // call.
                            val remainingTime = (((currentStepPlayer.duration - currentStepPlayer.currentPosition) / 1000f)).roundToInt()
                            val actualRemainingTime = remainingTime - totalTimeDifference
                            remainingTimeInSec = if (actualRemainingTime >= remainingTimeInSec) {
                                (remainingTimeInSec - 1)
                            } else {
                                actualRemainingTime
                            }
                        } else {
                            remainingTimeInSec--
                        }

                        // The next step's video is pre-buffered only once the current one reports
                        // 100% buffered.
                        if (videoPlayerManager?.player?.bufferedPercentage == 100) {
                            bufferNextStepVideo()
                        }
                    } else {
                        remainingTimeInSec--
                    }
                }
            }


            updateRemainingTimeText()
        } else {
            playNextStep()
            // This is read after playNextStep, against the step before playingIndex. Feedback is
            // skipped for attachment-change or cleansing steps, and also when there is no such
            // step, since null == false is false.
            if (playerState == RoutinePlayerStates.PLAYING
                && getPreviousStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep == false
            ) {
                playStepChangeSound()
                playVibrationFeedBack()
            }
        }
    }

    private fun bufferNextStepVideo() {
        val nextStepDetail = getNextStepDetail()

        // preBufferingStarted ensures each step is pre-buffered at most once. A missing next step
        // or an empty URL does nothing.
        if (nextStepDetail?.preBufferingStarted == false && !nextStepDetail.stepDetail.videoUrl.isNullOrEmpty()) {
            preBufferMedia(getNextStepDetail()?.stepDetail?.videoUrl)
            nextStepDetail.preBufferingStarted = true
        }
    }

    private fun updateRemainingTimeText() {
        if (remainingTimeInSec < 0) return
        // Under a minute the time shows as ":SS", e.g. 7 gives ":07". Negative values leave the
        // old text in place.
        binding.viewPlayerHeader.lblPlayerTime.text = if (remainingTimeInSec < 60) {
            ":%02d".format(remainingTimeInSec)
        } else {
            TheraBodyUtils.getFormattedTimeFromSeconds(remainingTimeInSec, withHours = false, noLeadingZeroInHours = false)
        }
    }

    /**
     * onComplete is called exactly once on every path. The player is paused and the warning shown
     * only when pausePlayerAndShowWarning is true; hiding the warning happens regardless.
     */
    fun checkIfCorrectAttachemntIsConnected(
        stepDetails: TherafaceProtocolSteps?,
        pausePlayerAndShowWarning: Boolean = true,
        onComplete: (isCorrectConnected: Boolean) -> Unit
    ) {
        if (!isInBleMode) {
            return onComplete(true)
        }

        val tfDeviceState = viewModel.tfDeviceStateObservable.value
        val dataReceived = tfDeviceState?.data

        // With no device data yet, any attachment is accepted.
        if (dataReceived == null) // to proceed if nothing received
            return showHideWrongAttachmentMsg(false).also {
                onComplete(true)
            }

        when {
            stepDetails == null || stepDetails.isAttachmentChangeOrCleansingStep -> {
                showHideWrongAttachmentMsg(false)
            }

            // Smart attachments are matched by exact name. The step passes only when deviceStatus
            // reports the matching field as non-null.
            stepDetails.smartAttachment in listOf("LED", "Cold Ring", "Hot Ring", "Microcurrent") -> {
                when (stepDetails.smartAttachment) {
                    "LED" -> {
                        if (dataReceived.deviceStatus?.ledValue != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.attachment_controller_led_title))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Cold Ring" -> {
                        if (dataReceived.deviceStatus?.coldSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_cold))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Hot Ring" -> {
                        if (dataReceived.deviceStatus?.heatSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_heat))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Microcurrent" -> {
                        if (dataReceived.deviceStatus?.microCurrentSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.tf_attachment_microcurrent))
                            }
                            onComplete(false)
                            return
                        }
                    }
                }
            }

            // A cleansing ring step fails while any smart attachment is connected.
            stepDetails.percussiveAttachment == "Cleansing Ring" && isSmartAttachmentConnected() -> {
                if (pausePlayerAndShowWarning) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.tf_pre_routine_attachment_cleasning))
                }
                onComplete(false)
                return
            }

            // Every other step fails if microcurrent or heat speed is reported. LED and cold
            // values do not fail it here.
            dataReceived.deviceStatus?.microCurrentSpeed != null || dataReceived.deviceStatus?.heatSpeed != null -> {
                if (pausePlayerAndShowWarning) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_percussive))
                }
                onComplete(false)
                return
            }
            else -> showHideWrongAttachmentMsg(false)
        }
        return onComplete(true)
    }

    private fun updateBreakPeriodRemainingTimeText() {
        binding.viewPlayerBreakTimer.lblBreakPeriodTimer.text = breakPeriodRemainingTimeInSec.toString()
    }

    private fun getPreviousStepDetail(): TherafaceRoutinePlayerStepsModel? {
        // getOrNull turns index -1 or past the end into null instead of throwing.
        return stepListItems.getOrNull(playingIndex - 1)
    }

    internal fun getCurrentStepDetail(): TherafaceRoutinePlayerStepsModel? {
        return stepListItems.getOrNull(playingIndex)
    }

    private fun getNextStepDetail(): TherafaceRoutinePlayerStepsModel? {
        return stepListItems.getOrNull(playingIndex + 1)
    }

    private fun setListeners() {
        binding.apply {

            viewPlayerHeader.ivPlayerClose.setOnClickListener {
                onPlayerCloseClick(it)
            }

            setOnViewsClickListener(
                mutableListOf(
                    viewPlayerPlayControls.ivPlayPause,
                    viewPlayerPlayControls.tvNext,
                    viewPlayerPlayControls.tvPrev
                ),
                1000L
            ) {
                when (it) {
                    binding.viewPlayerPlayControls.ivPlayPause -> {
                        // Taps are ignored while LOADING. Any state other than PLAYING, including
                        // null, resumes.
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        else if (playerState == RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Pause Routine Player")
                            pausePlayer()
                        } else if (playerState != RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Continue Routine Player")
                            startOrResumePlayer(getCurrentStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep == true)
                        }
                    }

                    binding.viewPlayerPlayControls.tvNext -> {
                        // The tap is logged even when it is then ignored for LOADING.
                        AnalyticsLogger.logButtonTapEvent("Next Step", analyticsBundle())
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        // Playback continues after the skip if it was playing, or if the current
                        // step is an attachment-change or cleansing step.
                        playNextStep(playerState == RoutinePlayerStates.PLAYING || getCurrentStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep == true)
                    }

                    binding.viewPlayerPlayControls.tvPrev -> {
                        AnalyticsLogger.logButtonTapEvent("Previous Step", analyticsBundle())
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        playPrevStep(playerState == RoutinePlayerStates.PLAYING || getCurrentStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep == true)
                    }
                }
            }

            // isInBleMode must already be set when this runs, or device updates are never
            // observed. Only changes in deviceStatus are forwarded.
            if (isInBleMode) {
                viewModel.tfDeviceStateObservable.getDistinct(
                    { it.data?.deviceStatus }, { old, new -> old == new }
                ).observeWithFragmentViewLifecycle(this@TherafaceRoutinePlayer) { bleResult ->
                    onBleStateResult(bleResult)
                }
            }
        }
    }

}
