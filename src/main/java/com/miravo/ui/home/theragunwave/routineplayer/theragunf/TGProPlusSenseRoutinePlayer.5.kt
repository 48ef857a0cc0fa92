package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.view.View
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.widget.forceindicator.PressureController
import com.miravo.widget.verticalslider.VerticalSlider

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    // Cold, Heat and Vibration attachments get their own switch message.
    private fun getStepInfoMessage(currentStep: StepsModel): String {
        // The branch tests the resolved attachmentID, not the raw step string, while the message
        // shows the localized name from the same lookup.
        val attachmentId =
            DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).attachmentID
        return if (attachmentId == "Cold" || attachmentId == "Heat" || attachmentId == "Vibration") {
            val attachment =
                getString(DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).name)
            getString(R.string.video_routine_switch_f1_attachment_body, attachment)
        } else {
            val attachment =
                getString(DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).name)
            getString(R.string.video_routine_switch_attachment_body, attachment)
        }
    }

    private fun getPressureController(): PressureController {
        // On Pro Plus and Prime Plus, any step attachment other than Vibration or Cold, including
        // null, falls to the heat indicator. Only the heat and dummy indicators have progress
        // enabled.
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentPressureIndicator.setProgressEnable(false)
                    binding.vibrateAttachmentPressureIndicator
                }

                "Cold" -> {
                    binding.coldAttachmentPressureIndicator.setProgressEnable(false)
                    binding.coldAttachmentPressureIndicator
                }

                else -> {
                    binding.heatAttachmentPressureIndicator.setProgressEnable(true)
                    binding.heatAttachmentPressureIndicator
                }
            }
        } else {
            binding.dummyAttachmentPressureIndicator.setProgressEnable(true)
            binding.dummyAttachmentPressureIndicator
        }
    }

    /**
     * Returns null for Vibration and Cold steps on Pro Plus or Prime Plus, so callers must handle
     * a missing speed slider.
     */
    fun getSpeedController(): VerticalSlider? {
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration", "Cold" -> null
                else -> {
                    binding.heatAttachmentSpeedController
                }
            }
        } else {
            binding.dummyAttachmentSpeedController
        }
    }

    /**
     * Only Pro Plus gets an LED slider. Prime Plus always gets null, which matches the LED sliders
     * being hidden for it when controls are displayed.
     */
    fun getLedController(): VerticalSlider? {
        return if (isTheragunProPlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentLedController
                }

                "Cold" -> null
                else -> {
                    binding.heatAttachmentLedController
                }
            }
        } else {
            null
        }
    }

    fun getAttachmentLevelController(): VerticalSlider? {
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentVibrationController
                }

                "Heat" -> {
                    binding.heatAttachmentHeatController
                }

                "Cold" -> {
                    binding.coldAttachmentColdController
                }

                else -> {
                    if (getConnectedAttachmentId() == "Heat") {
                        binding.heatAttachmentHeatController
                    } else {
                        null
                    }
                }
            }
        } else {
            null
        }
    }

    private fun displayStepAttachmentControls() {
        // A null step attachment leaves every container as it was and skips the heat-level update.
        // An unknown value shows the heat container, like the getters' fallback.
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            getCurrentStepDetail()?.stepDetail?.attachment?.let { attachment ->
                when (attachment) {
                    "Heat" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }

                    "Cold" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.GONE
                        binding.coldAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }

                    "Vibration" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.GONE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.VISIBLE
                    }

                    else -> {
                        binding.heatAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }
                }
                displayHeatAttachmentLevelControlIfRequire()
            }

            // This runs after the attachment branch so that Prime Plus always ends with both LED
            // sliders hidden.
            if (isTheragunPrimePlusConnected()) {
                binding.vibrateAttachmentLedController.visibility = View.GONE
                binding.heatAttachmentLedController.visibility = View.GONE
            }
        } else {
            // Only the dummy container is made visible here. The attachment containers are not
            // hidden.
            binding.dummyAttachmentControllerContainer.visibility = View.VISIBLE
        }
    }

    private fun displayHeatAttachmentLevelControlIfRequire() {
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration", "Cold", null -> {}
                else -> {
                    if (getConnectedAttachmentId() == "Heat") {
                        binding.heatAttachmentHeatController.setControllerVisibility(View.VISIBLE)
                    } else {
                        binding.heatAttachmentHeatController.setControllerVisibility(View.GONE)
                    }
                }
            }
        }
    }

    private fun startMediaPlayer(player: TGProPlusSenseRoutinePlayer) {
        player.startOrResumeVideoPlayer()
        player.startOrResumeTrackPlayer()
    }

    private fun startCountDownTimer(player: TGProPlusSenseRoutinePlayer) {
        // The callback hands the same player to startCountDownTimerAction.
        player.startCountDownTimer { startCountDownTimerAction(player) }
    }
}
