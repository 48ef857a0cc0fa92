package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.NavOptions
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.verticalslider.BaseVerticalSlider
import com.miravo.widget.verticalslider.BaseVerticalSlider.Companion.ControllerType

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    private var videoPlayerManager: PlayerManager? = null

    /**
     *   @playerState Is used to hold the current player state.
     */
    private var playerState: RoutinePlayerStates? = null

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    private var isInBleMode = false


    companion object

    /**
     * Releases the video player, if one was created, when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayerManager?.release()
    }

    override fun onResume() {
        super.onResume()
        if (binding.lytFullScreenSliderContainer.isVisible) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Outside breathing and HR routines a stop only pauses and can resume; inside them an
        // active session is marked STOPPED with an error, since those routines do not continue
        // after the screen leaves.
        if (!isBreathingRoutineRunning() && !isHRRoutineRunning()) {
            pausePlayer()
        } else if (playerState == RoutinePlayerStates.PLAYING) {
            pausePlayer()
            setPlayerState(RoutinePlayerStates.STOPPED)
            showSnackBarErrorMessage(getString(R.string.routine_player_stopped_error))
        }
        // Runs on every stop, whatever the branch, so the breathing cycle timer never keeps
        // ticking while the fragment is not visible.
        stopBreathingRoutineCycleTimer()
    }

    /**
     * Pops this player inclusively, so back navigation from the next screen skips the player.
     */
    private fun getNavOption(): NavOptions.Builder {
        return NavOptions.Builder()
            .setEnterAnim(R.anim.slide_left_enter).setExitAnim(R.anim.slide_left_exit)
            .setPopEnterAnim(R.anim.slide_right_enter).setPopExitAnim(R.anim.slide_right_exit)
            .setPopUpTo(R.id.proPlusSenseRoutinePlayer, true)
    }

    private fun setInitView() {
        setLytFullScreenSliderContainer(binding.lytFullScreenSliderContainer)
        // With the theramind button shown, the attachment view sits at the start (bias 0.0) to
        // leave room; otherwise it is centred (0.5).
        if (trackPlayerManager != null) {
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.visibility =
                View.VISIBLE
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.0f
            }
        } else {
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.5f
            }
        }

        setCaptionToggleListener {
            if (it) {
                AnalyticsLogger.logButtonTapEvent("Close Caption Enabled", analyticsBundle())
            } else {
                AnalyticsLogger.logButtonTapEvent("Close Caption Disabled", analyticsBundle())
            }
        }

        setNetworkConnectionObserver()

        // The BLE connection observer is registered only in BLE mode; the network observer is
        // always registered.
        if (isInBleMode) {
            setBleConnectionObserver()
        }

        val speedSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Device commands are sent only in BLE mode and while PLAYING; analytics is logged
                // for every change, including paused or offline ones.
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for speedSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            // The value comes from getSpeedController(), not the callback's
                            // progress, so the heat and dummy sliders both send that controller's
                            // progress.
                            setDeviceSpeed(getSpeedController()?.progress)
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider Speed",
                            "Value" to getSpeedController()?.progress.toString()
                        )
                    )
                }

            }

        binding.heatAttachmentSpeedController.setOnSliderProgressChangeListener(
            speedSliderListener
        )
        binding.dummyAttachmentSpeedController.setOnSliderProgressChangeListener(
            speedSliderListener
        )

        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {

            // The device's steps include an off state: the minimum is the first entry's progress,
            // and n entries give n - 2 dividers, e.g. 6 entries give 4.
            with(BaseVerticalSlider.getController(ControllerType.THERAGUN_SPEED_WITH_OFF_STATE)) {
                binding.heatAttachmentSpeedController.setControllerType(ControllerType.THERAGUN_SPEED_WITH_OFF_STATE)
                binding.heatAttachmentSpeedController.setMinValue(this.first().progress)
                binding.heatAttachmentSpeedController.setNumberOfDivider(this.size - 2)
                binding.heatAttachmentSpeedController.setProgressRangeValues(this)
            }
        }

        val attachmentLevelSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Shared by the heat, vibration and cold sliders; the level sent is read from
                // getAttachmentLevelController(), and the analytics action names the current
                // step's attachment.
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for attachemntLevelSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            setAttachmentLevel(getAttachmentLevelController()?.progress)
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider ${getCurrentStepDetail()?.stepDetail?.attachment}",
                            "Value" to getAttachmentLevelController()?.progress.toString()
                        )
                    )

                }
            }

        // Two dividers on each attachment level slider, giving three level segments.
        binding.heatAttachmentHeatController.setNumberOfDivider(2)
        // Now, we will add slider progress change listener to all attachment slider
        binding.heatAttachmentHeatController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )
        binding.vibrateAttachmentVibrationController.setNumberOfDivider(2)
        // Now, we will add slider progress change listener to all attachment slider
        binding.vibrateAttachmentVibrationController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )
        binding.coldAttachmentColdController.setNumberOfDivider(2)
        // Now, we will add slider progress change listener to all attachment slider
        binding.coldAttachmentColdController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )

        val ledSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Shared by both LED sliders; the value sent comes from getLedController().
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for ledSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            setDeviceLEDEnabled(getLedController()?.progress)
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Switch LED",
                            "Value" to getLedController()?.progress.toString()
                        )
                    )
                }
            }

        binding.heatAttachmentLedController.setOnSliderProgressChangeListener(ledSliderListener)
        binding.vibrateAttachmentLedController.setOnSliderProgressChangeListener(ledSliderListener)

        // Pressure indicators follow the default device's model
        binding.heatAttachmentPressureIndicator.setDevice(getArgs().defaultDevice?.details?.deviceModelId)
        binding.dummyAttachmentPressureIndicator.setDevice(getArgs().defaultDevice?.details?.deviceModelId)
    }

    private fun analyticsBundle(): Bundle {
        return bundleOf(
            "RoutineName" to getArgs().libraryCard.title,
            "ContentfulId" to getArgs().libraryCard.cardId,
        )
    }

    /**
     * Duration is the card's total converted from seconds to minutes; body regions are the card's
     * body part titles joined by joinToString's default ", ".
     */
    private fun analyticsTapEventAdd(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to actionName,
                "RoutineName" to getArgs().libraryCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(getTotalDuration(getArgs().libraryCard)),
                "BodyRegion" to (getArgs().libraryCard.bodyPart.joinToString {
                    it.attributes.bodyPart.title.toString()
                }),
                "ContentfulId" to getArgs().libraryCard.cardId,
                "Attachment" to getAttachmentsNameString(getArgs().libraryCard)
            )
        )
    }

}
