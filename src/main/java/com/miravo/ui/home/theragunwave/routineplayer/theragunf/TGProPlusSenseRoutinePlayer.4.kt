package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.updateLayoutParams
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.DeviceGrips
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.makeLinks
import com.miravo.utils.setGlideGifImage
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2()  {

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    private var videoPlayerManager: PlayerManager? = null
    private lateinit var routinePreferences: UserDetailResponse.RoutinePreferences
    var playingIndex = 0
    private var stepListItems = ArrayList<StepsModel>()
    private var remainingTimeInSec = 0
    private var breakPeriodRemainingTimeInSec = 0
    private var userManagedAttachments: Set<String> = emptySet()

    companion object


    private fun setStepDetail(currentStep: StepsModel) {
        // Steps without a video show their main image instead
        if (currentStep.stepDetail.videoUrlForStep.isNullOrEmpty()) {
            binding.stepImage.visibility = View.VISIBLE
            // Breathing and HR routines stretch the image to fill the view. Other routines fit it
            // inside without cropping.
            binding.stepImage.scaleType =
                if (isBreathingRoutineRunning() || isHRRoutineRunning()) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_INSIDE
            binding.stepImage.setGlideUrlImage(currentStep.stepDetail.mainImage, placeholder = R.drawable.ic_square_no_image_dark)
            // Clears the previous step's video so it does not keep playing behind the image.
            videoPlayerManager?.player?.clearMediaItems()
            showHideVideoBufferLoading(false)

        } else {
            binding.stepImage.visibility = View.GONE
            // With no player, nothing is loaded for this step.
            videoPlayerManager?.player?.let { player ->
                if (player.currentMediaItem?.localConfiguration?.uri.toString() == currentStep.stepDetail.videoUrlForStep) {
                    videoPlayerManager?.player?.seekTo(0)
                } else {
                    // The video is loaded but left paused. Playback starts elsewhere.
                    videoPlayerManager?.play(PlayerItemData(source = currentStep.stepDetail.videoUrlForStep), playWhenReady = false)
                }
            }
        }

        binding.lytFullScreenSliderContainer.isInvisible = true
        // Tip text is reset hidden here. The stretch, breathing and HR branches below show it
        // again.
        showHideStepInfo(
            show = false,
            title = currentStep.stepDetail.tipTitle,
            message = currentStep.stepDetail.tipDescription
        )
        binding.imgHeart.isInvisible = true
        binding.lblBreathingState.isInvisible = true

        // The step name is capped at 90dp on small screens and 150dp otherwise.
        if(isSmallScreenDevice()) binding.viewPlayerHeader.lblPlayerStepName.width = 90.toPx().toInt()
        else binding.viewPlayerHeader.lblPlayerStepName.width = 150.toPx().toInt()

        // For example, "3/8" for the third of eight steps.
        binding.viewPlayerHeader.lblPlayerStepCount.text = "${currentStep.currentStep}/${stepListItems.size}"
        binding.viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name

        // Attachment-change steps have no countdown. The video loops, the play button pulses and
        // the user is prompted to switch attachments.
        if (currentStep.stepDetail.attachmentChange) {
            binding.viewPlayerHeader.lblPlayerTime.setVisibility(View.INVISIBLE)
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.setVisibility(View.VISIBLE)
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ONE
                videoPlayerManager?.config = it
            }
            showHideStepInfo(
                show = true, title = getString(R.string.routine_player_switch_attachment).uppercase(),
                getStepInfoMessage(
                    currentStep
                )
            )


            binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                Triple(getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null)
                , underlineText = true,
                font = R.font.suisse_intl_regular
            )


        } else {
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.setVisibility(View.INVISIBLE)
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF
                videoPlayerManager?.config = it
            }

            binding.viewPlayerHeader.lblPlayerTime.setVisibility(View.VISIBLE)
            // Each step restarts its countdown from its own duration.
            remainingTimeInSec = currentStep.stepDetail.numberOfSeconds
            updateRemainingTimeText()
            // A break is set up only when breaks are enabled, the step is not a stretch, and it is
            // not the first step.
            if (routinePreferences.breakPeriodEnabled && !currentStep.stepDetail.stretchStep && playingIndex > 0) {
                breakPeriodRemainingTimeInSec = routinePreferences.breakPeriodDuration
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.text =
                    getString(
                        R.string.routine_player_routine_break_timer,
                        currentStep.stepDetail.name
                    )
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.makeLinks(
                    Triple(currentStep.stepDetail.name, ContextCompat.getColor(App.applicationContext(), R.color.text_white), null)
                    , underlineText = true,
                    font = R.font.suisse_intl_regular
                )
            }
        }

        pressureController.setPressureMinMax(
            currentStep.stepDetail.minForce,
            currentStep.stepDetail.maxForce
        )
        displayStepAttachmentControls()
        // The result is not acted on here because onSuccess is empty.
        checkIfCorrectAttachemntIsConnected(
            stepDetail = currentStep.stepDetail,
            onSuccess = {}
        )

        pressureController.setProgress(0)
        getLedController()?.let { ledController ->
            ledController.refreshSlidersView()
            // Controls in userManagedAttachments keep their current values instead of taking the
            // step's preset.
            if (!userManagedAttachments.contains("LED")) {
                // LED is on/off, so progress is 1 when the step enables it and 0 otherwise.
                ledController.setProgress(if (currentStep.stepDetail.ledEnabled) 1 else 0)
            }
        }
        // The speed controller is guarded by the "Dampener" key.
        if (!userManagedAttachments.contains("Dampener")) {
            getSpeedController()?.setProgress(currentStep.stepDetail.speed)
        }
        if (!userManagedAttachments.contains("Heat")) {
            binding.heatAttachmentHeatController.setProgress(currentStep.stepDetail.heat)
        }
        if (!userManagedAttachments.contains("Vibration")) {
            binding.vibrateAttachmentVibrationController.setProgress(currentStep.stepDetail.vibration)
        }
        if (!userManagedAttachments.contains("Cold")) {
            binding.coldAttachmentColdController.setProgress(currentStep.stepDetail.cold)
        }
        // Recommended markers are always updated, including for controls the user manages.
        getLedController()?.setRecommendedProgress(if (currentStep.stepDetail.ledEnabled) 1 else 0)
        getSpeedController()?.setRecommendedProgress(currentStep.stepDetail.speed)
        binding.heatAttachmentHeatController.setRecommendedProgress(currentStep.stepDetail.heat)
        binding.vibrateAttachmentVibrationController.setRecommendedProgress(currentStep.stepDetail.vibration)
        binding.coldAttachmentColdController.setRecommendedProgress(currentStep.stepDetail.cold)

        // The last step shows the finish label and the first step shows the start label.
        binding.viewPlayerPlayControls.tvNext.text =
            (getNextStepDetail()?.stepDetail?.name
                ?: getString(R.string.routine_player_finish)).trim()

        binding.viewPlayerPlayControls.tvPrev.text =
            (getPreviousStepDetail()?.stepDetail?.name
                ?: getString(R.string.routine_player_start)).trim()

        // Forces the buttons to be measured again after their text changes length.
        binding.viewPlayerPlayControls.tvNext.requestLayout()
        binding.viewPlayerPlayControls.tvPrev.requestLayout()

        val attachmentInfo = DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment)
        binding.viewPlayerControlHeader.ivAttachent.setImageResource(
            attachmentInfo.getImageRes(
                args.defaultDevice?.details?.deviceModelId ?: ""
            )
        )

        // Cold, Heat and Vibration steps are labelled "required". Every other attachment is
        // labelled "recommended".
        val attachmentSuffixStringId = if(
            currentStep.stepDetail.attachment == "Cold"
            || currentStep.stepDetail.attachment == "Heat"
            || currentStep.stepDetail.attachment == "Vibration"
        ) R.string.video_routine_attachment_suffix_required
        else R.string.video_routine_attachment_suffix_recommended

        binding.viewPlayerControlHeader.tvAttachment.text = "${getString(attachmentInfo.name)} ${getString(attachmentSuffixStringId)}"
        binding.viewPlayerControlHeader.tvAttachment.makeLinks(
            Triple(getString(attachmentSuffixStringId), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null)
            , underlineText = true,
            font = R.font.suisse_intl_regular
        )

        // Stretch steps replace the attachment icon and text set above and always show the tip.
        if (currentStep.stepDetail.stretchStep) {
            binding.viewPlayerControlHeader.attachmentConstraint.visibility = View.VISIBLE
            binding.viewPlayerControlHeader.ivAttachent.setImageResource(R.drawable.ic_stretching)
            binding.viewPlayerControlHeader.tvAttachment.text =
                getString(R.string.routine_player_stretching)
            binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            showHideStepInfo(
                show = true,
                title = currentStep.stepDetail.tipTitle,
                message = currentStep.stepDetail.tipDescription
            )
        } else {
            // Breathing and HR routines show the grip instead of the attachment, using the same
            // suffix link styling.
            if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                // A single-step routine hides navigation and step labels and widens the timer to
                // 150dp.
                if(stepListItems.size == 1){
                    binding.viewPlayerPlayControls.tvNext.visibility = View.INVISIBLE
                    binding.viewPlayerPlayControls.tvPrev.visibility = View.INVISIBLE
                    binding.viewPlayerHeader.lblPlayerStepName.text = ""
                    binding.viewPlayerHeader.lblPlayerStepCount.text = ""
                    binding.viewPlayerHeader.lblPlayerTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        width = 150.toPx().toInt()
                    }
                }
                // The device is stopped first, and the BLE icon is shown only once the stop
                // callback runs.
                stopDevice {
                    displayBleIconOnDevice(true)
                }
                binding.lblBreathingState.setVisibility(View.VISIBLE)
                binding.viewPlayerControlHeader.attachmentConstraint.visibility = View.VISIBLE
                binding.viewPlayerControlHeader.ivAttachent.setImageResource(
                    DeviceGrips.getGripInfo(
                        currentStep.stepDetail.grip,
                        args.defaultDevice?.details?.deviceModelId ?: ""
                    ).iconRes
                )
                binding.viewPlayerControlHeader.tvAttachment.text =
                    getString(
                        DeviceGrips.getGripInfo(
                            currentStep.stepDetail.grip,
                            args.defaultDevice?.details?.deviceModelId ?: ""
                        ).name
                    ) + " " + getString(R.string.video_routine_attachment_suffix_required)

                binding.viewPlayerControlHeader.tvAttachment.makeLinks(
                    Triple(getString(R.string.video_routine_attachment_suffix_required), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null)
                    , underlineText = true,
                    font = R.font.suisse_intl_regular
                )

                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
                showHideStepInfo(
                    show = true,
                    title = currentStep.stepDetail.tipTitle,
                    message = currentStep.stepDetail.tipDescription
                )

                // The heart stays hidden (set invisible above) unless HR collection is enabled.
                if (isHrCollectionEnabled()) {
                    binding.imgHeart.setGlideGifImage(R.drawable.heart)
                }
            }
        }
    }
}
