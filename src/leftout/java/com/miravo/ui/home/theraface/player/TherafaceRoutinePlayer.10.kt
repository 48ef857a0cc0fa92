/*
 * Runs a routine-player screen on top of BaseRoutinePlayerV2, optionally driving a BLE device
 * alongside audio and video playback. setInitView wires the header layout, warning banner, caption
 * analytics, network and BLE observers, and the slider listeners. The sliders push values to the
 * device only while isInBleMode is set and playerState is PLAYING; otherwise they only update the
 * UI and log analytics. The video player is created lazily on first start. Step changes can
 * trigger a vibration and a tone, each gated by routinePreferences. When the initial timer
 * completes, the screen either starts playback or shows a BLE error.
 */
package com.miravo.ui.home.theraface.player

import android.media.MediaPlayer
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theraface.routine.model.getAttachmentsNameString
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.toPx
import com.miravo.utils.vibratePhone
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.verticalslider.BaseVerticalSlider

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    /**
     * Nullable: playStepChangeSound uses safe calls, so no tone plays while this is null, but
     * audio focus is still requested.
     */
    private var stepChangeTonePlayer: MediaPlayer? = null

    /**
     * Stays null until startOrResumeVideoPlayer calls initVideoPlayer.
     */
    private var videoPlayerManager: PlayerManager? = null

    lateinit var viewModel: RoutinePlayerV2VM

    private lateinit var audioFocusManager: AudioFocusManager

    /**
     * Read by playVibrationFeedBack and playStepChangeSound, so it must be assigned before either
     * runs, or the lateinit access throws.
     */
    private lateinit var routinePreferences: UserDetailResponse.RoutinePreferences

    /**
     * Null until assigned elsewhere; the slider checks compare it to PLAYING, so a null state
     * sends nothing to the device.
     */
    private var playerState: RoutinePlayerStates? = null

    /**
     * Gates BLE observer registration in setInitView, device writes from the sliders, and the
     * connection-error check in onInitialTimerCompleted.
     */
    private var isInBleMode = false

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    private fun setInitView() {
        setLytFullScreenSliderContainer(binding.lytFullScreenSliderContainer)

        // The theramind button is shown only when a track player exists. Attachment bias 0 puts
        // the attachment button at the start; 0.5 centres it.
        if (trackPlayerManager != null) {
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.updatePadding(
                right = 16.toPx().toInt()
            )
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.visibility =
                View.VISIBLE
            // Place attachment button at start
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0f
            }
        } else { //Place attachment button at center
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.5f
            }
        }

        // context!! throws if the fragment is not attached when this runs.
        binding.viewWarningMsg.tvMsgTitle.typeface =
            ResourcesCompat.getFont(context!!, R.font.suisse_intl_medium)
        binding.viewWarningMsg.tvMsgDescription.typeface =
            ResourcesCompat.getFont(context!!, R.font.suisse_intl_regular)

        binding.viewWarningMsg.tvMsgTitle.isVisible = true
        binding.viewWarningMsg.tvMsgDescription.isVisible = true
        binding.viewWarningMsg.ivClose.setOnClickListener {
            hideWarning()
        }
        binding.viewWarningMsg.btnWarningAction.setOnClickListener {
            hideWarning()
        }

        setCaptionToggleListener {
            // it is the new caption state, so each toggle logs exactly one of the two events.
            if (it) {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Enabled", analyticsBundle()
                )
            } else {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Disabled", analyticsBundle()
                )
            }
        }

        setNetworkConnectionObserver()
        // Reads isInBleMode at call time, so the BLE observer is registered only if the flag is
        // already true here.
        if (isInBleMode) setBleConnectionObserver()

        val speedSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for speedSliderListener")
                    // Runs on every finished slider change, before the mode check, so it applies
                    // even when nothing is sent to the device.
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode && playerState == RoutinePlayerStates.PLAYING) {
                        // Sends speedController's current progress, not the callback's progress
                        // argument.
                        setPercussiveSpeed(speedController?.progress)
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider Speed",
                            "Value" to speedController?.progress.toString()
                        )
                    )
                }

                // Only delegates to super; nothing happens while the user is still dragging.
                override fun onProgressChangingListener(progress: Int) {
                    super.onProgressChangingListener(progress)
                }

            }
        binding.speedController.setNumberOfDivider(2)
        binding.speedController.setOnSliderProgressChangeListener(speedSliderListener)

        //here we are handling slider having same properties so we can write same body
        val attachemntLevelSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for attachemntLevelSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode && playerState == RoutinePlayerStates.PLAYING) {
                        // Sends attachmentLevelProgress rather than the progress argument,
                        // whichever slider fired.
                        setAttachmentLevel(attachmentLevelProgress)
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider ${currentStepDetail?.stepDetail?.smartAttachment}",
                            "Value" to attachmentLevelProgress.toString()
                        )
                    )
                }

                override fun onProgressChangingListener(progress: Int) {
                    super.onProgressChangingListener(progress)
                }

            }
        binding.heatController.setNumberOfDivider(2)
        binding.heatController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)

        // same properties bodyu as heat slider
        binding.microcurrentController.setNumberOfDivider(2)
        binding.microcurrentController.setOnSliderProgressChangeListener(
            attachemntLevelSliderListener
        )

        // same properties bodyu as heat slider
        binding.coldController.setNumberOfDivider(2)
        binding.coldController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)

        // same properties bodyu as heat slider
        binding.ledController.setNumberOfDivider(2)
        binding.ledController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)
    }

    private fun analyticsBundle() = bundleOf(
        "RoutineName" to (args.libraryCard.title), "ContentfulId" to (args.libraryCard.cardId)
    )

    /**
     * Duration is the card's total duration passed through getSecondToMinute; the attachment names
     * come from the card as one string.
     */
    private fun analyticsTapEventAdd(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to actionName,
                "RoutineName" to (args.libraryCard.title),
                "Duration" to TheraBodyUtils.getSecondToMinute(
                    args.libraryCard.getTotalDuration()
                ),
                "ContentfulId" to (args.libraryCard.cardId),
                "Attachment" to args.libraryCard.getAttachmentsNameString()
            )
        )
    }

    private fun startOrResumeVideoPlayer() {
        if (videoPlayerManager == null) initVideoPlayer()
        // Blank means the player holds zero media items. If the manager or its player is null,
        // null == 0 is false, so the next line runs and its safe call does nothing.
        val isVideoUrlBlank = videoPlayerManager?.player?.mediaItemCount == 0
        if (!isVideoUrlBlank) videoPlayerManager?.playPause(true)
    }

    private fun pauseVideoPlayer() {
        videoPlayerManager?.playPause(false)
    }

    /**
     * Tied to this fragment's lifecycle; only a reconnect triggers action, when both players retry
     * any errored playback, and a disconnect is ignored.
     */
    private fun setNetworkConnectionObserver() {
        LifeCycleAwareConnectivityCallback(
            requireContext(), this, { isNetworkConnected ->
                if (isNetworkConnected) {
                    trackPlayerManager?.retryPlaybackIfError()
                    videoPlayerManager?.retryPlaybackIfError()
                }
            }
        )
    }

    private fun playVibrationFeedBack() {
        if (routinePreferences.therafaceVibrationEnabled) {
            // Does nothing if the fragment has no activity.
            activity?.vibratePhone(700)
        }
    }

    private fun playStepChangeSound() {
        if (routinePreferences.therafaceSoundEnabled) {
            // The tone starts only once focus is granted. The completion listener releases focus
            // after each tone, so focus is not kept between steps.
            audioFocusManager.requestForAudioFocus {
                stepChangeTonePlayer?.start()
                stepChangeTonePlayer?.setOnCompletionListener { audioFocusManager.abandonCurrentAudioFocusRequest() }
            }
        }
    }

    /**
     * Logs the screen view first, so the event is recorded even when the BLE error dialog replaces
     * playback.
     */
    override fun onInitialTimerCompleted() {
        AnalyticsLogger.logScreenEvent(
            "Routine Player", analyticsBundle()
        )
        // Checks the observer's latest value only; a null or non-Error value falls through to
        // starting playback.
        if (isInBleMode && viewModel.deviceConnectionObserver.value is BleResult.Error) {
            showBleDeviceConnectionErrorDialog()
        } else {
            startOrResumePlayer()
        }
    }
}
