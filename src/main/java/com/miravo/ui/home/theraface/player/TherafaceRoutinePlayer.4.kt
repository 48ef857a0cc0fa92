package com.miravo.ui.home.theraface.player

import androidx.core.view.isVisible
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.widget.verticalslider.BaseVerticalSlider
import com.miravo.widget.verticalslider.VerticalButtonController
import com.miravo.widget.verticalslider.VerticalSlider

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    private fun getCurrentTherafaceAttachmentDetails(attachmentId: String?, smartSpeed: Int? = 0): DeviceAttachments.TherafaceAttachment? {
        return DeviceAttachments.getTherafaceAttachmentByID(
            when (attachmentId) {
                // LED attachments are looked up by the smart speed value
                "LED" -> {
                    // A null speed still uses key "0", and calls that omit smartSpeed also use 0.
                    smartSpeed?.toString() ?: "0"
                }

                else -> {
                    attachmentId ?: ""
                }
            }
        )
    }

    private fun getAttachmentChangeStepInfoMessage(currentStep: TherafaceRoutinePlayerStepsModel): String {
        val therafacePercTase = getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.percussiveAttachment)
        val therafaceSmart = getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.smartAttachment, currentStep.stepDetail.smartSpeed)

        // If both attachments are present, the two-attachment text is used. A smart attachment
        // alone uses the f1 text. With no smart attachment, only the percussive name is shown,
        // falling back to flat.
        return if (therafaceSmart != null) {
            // LED attachments show the generic LED title instead of their own short name.
            val isLedOnly = therafaceSmart.ids.contains("LED")
            if (therafacePercTase != null) {
                getString(
                    R.string.video_routine_switch_2_attachment_body,
                    getString(if (isLedOnly) R.string.attachment_controller_led_title else therafaceSmart.shortName),
                    getString(therafacePercTase.shortName),
                )
            } else {
                getString(
                    R.string.video_routine_switch_f1_attachment_body,
                    getString(if (isLedOnly) R.string.attachment_controller_led_title else therafaceSmart.shortName),
                )
            }
        } else {
            getString(
                R.string.video_routine_switch_attachment_body,
                getString(therafacePercTase?.shortName ?: R.string.tf_attachment_flat),
            )
        }
    }

    private fun getSpeedController(): VerticalSlider? {
        // Returns null when the slider is hidden, so a hidden slider is not read or updated.
        return if (binding.speedController.isVisible) binding.speedController else null
    }

    private fun getSmartAttachmentControlType(): TherafaceProControlDetail.ControlType? {
        return when {
            // The first match wins, so LED takes priority over heat, microcurrent and cold. A
            // blue-LED-only step counts as LED even when the LED slider is hidden. Keep this order
            // the same as in getAttachmentLevelController so the control type matches the slider.
            binding.ledController.isVisible || currentStepDetail?.stepDetail?.isBlueLEDOnlyStep == true -> TherafaceProControlDetail.ControlType.LED_RING
            binding.heatController.isVisible -> TherafaceProControlDetail.ControlType.HOT_MODULE
            binding.microcurrentController.isVisible -> TherafaceProControlDetail.ControlType.MICROCURRENT
            binding.coldController.isVisible -> TherafaceProControlDetail.ControlType.COLD_MODULE
            else -> null
        }
    }

    private fun getAttachmentLevelController(): BaseVerticalSlider? {
        return when {
            binding.ledController.isVisible || currentStepDetail?.stepDetail?.isBlueLEDOnlyStep == true -> binding.ledController
            binding.heatController.isVisible -> binding.heatController
            binding.microcurrentController.isVisible -> binding.microcurrentController
            binding.coldController.isVisible -> binding.coldController
            else -> null
        }
    }

    fun getAttachmentLevelProgress(): Int? {
        return when(val slider = getAttachmentLevelController()) {
            null -> null
            is VerticalSlider -> slider.progress
            else -> (slider as VerticalButtonController).progress
        }
    }

    /**
     * A null value or no visible controller leaves the slider unchanged.
     */
    private fun setAttachmentLevelProgress(value: Int?) {
        if (value != null) {
            when(val slider = getAttachmentLevelController()) {
                is VerticalSlider -> slider.setProgress(value)
                is VerticalButtonController -> slider.setProgress(value)
            }
        }
    }

    private fun setProgressIfNotUpdatedRecently(value: Int?) {
        if (value != null) {
            when(val slider = getAttachmentLevelController()) {
                is VerticalSlider -> slider.setProgressIfNotUpdatedRecently(value)
                is VerticalButtonController -> slider.setProgressIfNotUpdatedRecently(value)
            }
        }
    }

    private fun isPercussiveOnlyStep(): Boolean {
        // A null or empty smart attachment counts as a percussive-only step.
        return currentStepDetail?.stepDetail?.smartAttachment.isNullOrEmpty()
    }

}
