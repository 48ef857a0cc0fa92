/*
 * Sets up the Theraface routine player screen for one step of a routine. setStepDetail chooses
 * between a still image and a video, sets the header, the loop mode and any break timer, moves
 * each attachment slider, fills the previous and next labels, and builds the attachment summary
 * line. The step shown is stepListItems[playingIndex], and routinePreferences and
 * userManagedAttachments shape what happens. Those lateinit fields and binding must be assigned
 * before setStepDetail runs. Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package com.miravo.ui.home.theraface.player

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.makeLinks
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode

/**
 * Player screen for Theraface routines. It extends BaseRoutinePlayerV2, which provides the
 * attachment sliders and the step-info helpers called below.
 */
class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    //region Variables

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    /**
     * Video Player Manager
     */
    private var videoPlayerManager: PlayerManager? = null
    /**
     * Read only for the break settings: whether a break runs between steps, and how many seconds
     * it lasts.
     */
    private lateinit var routinePreferences: UserDetailResponse.RoutinePreferences
    /**
     * Zero-based index into stepListItems. The header shows it one-based, so index 2 of 5 steps
     * reads "3/5". At index 0 no break period is set up.
     */
    internal var playingIndex = 0
    private lateinit var stepListItems: ArrayList<TherafaceRoutinePlayerStepsModel>
    /**
     * Countdown for a timed step, loaded from the step's numberOfSeconds. Attachment-change and
     * cleansing steps leave it as it was.
     */
    private var remainingTimeInSec = 0
    /**
     * Seconds left in the break before a timed step, or -1 when that step has no break.
     */
    private var breakPeriodRemainingTimeInSec = 0
    /**
     * Attachment names the user sets by hand. For a name in this set, the slider keeps its current
     * position when a step loads, but its recommended mark still moves.
     */
    private lateinit var userManagedAttachments : Set<String>

    //endregion

    //region Granular functionality

    /**
     * Set the current step details and setup UI.
     */
    private fun setStepDetail(currentStep: TherafaceRoutinePlayerStepsModel) {
        // With no video URL, the step shows its image. Clearing the media items stops the previous
        // step's video from staying loaded, and the buffering loader is hidden because nothing is
        // loading.
        if (currentStep.stepDetail.videoUrl.isNullOrEmpty()) {
            binding.apply {
                stepImage.visibility = View.VISIBLE
                stepImage.scaleType = ImageView.ScaleType.CENTER_CROP
                stepImage.setGlideUrlImage(currentStep.stepDetail.imageUrl, placeholder = R.drawable.ic_square_no_image_dark)
            }
            videoPlayerManager?.player?.clearMediaItems()
            showHideVideoBufferLoading(false)
        } else {
            binding.stepImage.visibility = View.GONE
            videoPlayerManager?.player?.let {
                // If the video is already loaded, it is rewound and paused rather than reloaded.
                // With no current item, the nullable URI becomes the string "null", so the new URL
                // is loaded instead. If there is no player, neither branch runs.
                if (it.currentMediaItem?.localConfiguration?.uri.toString() ==
                    currentStep.stepDetail.videoUrl
                ) {
                    it.seekTo(0)
                    pauseVideoPlayer()
                } else {
                    videoPlayerManager?.play(
                        PlayerItemData(
                            videoUrl = currentStep.stepDetail.videoUrl
                        ),
                        false
                    )
                }
            }
        }

        // The full-screen slider container starts hidden for every step.
        binding.lytFullScreenSliderContainer.visibility = View.INVISIBLE

        // The step info panel is hidden first. Only the attachment-change and cleansing branches
        // below show it again.
        showHideStepInfo(false, tipTitle = currentStep.stepDetail.tipTitle, tipMessage = currentStep.stepDetail.tipDescription)

        // Step name width depends on the screen size
        if (isSmallScreenDevice()) {
            // Fixed label width in dp, converted to pixels: 110 on small screens, 165 otherwise.
            binding.viewPlayerHeader.lblPlayerStepName.width = 110.toPx().toInt()
        } else {
            binding.viewPlayerHeader.lblPlayerStepName.width = 165.toPx().toInt()
        }
        binding.viewPlayerHeader.lblPlayerStepCount.text =
            "${playingIndex + 1}/${stepListItems.size}"

        binding.apply {
            // Attachment-change and cleansing steps have no countdown. The time label is made
            // invisible so it keeps its layout space, the play button pulses, and the video loops
            // on one item until the user taps play.
            if (currentStep.stepDetail.isAttachmentChangeOrCleansingStep) {

                viewPlayerHeader.lblPlayerTime.isInvisible = true

                viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.VISIBLE
                // apply returns the config it changed, and that config is assigned back to the
                // manager. When config is null, nothing is assigned.
                videoPlayerManager?.config?.apply {
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ONE
                }?.let { videoPlayerManager?.config = it }

                viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name

                // The title is upper-cased, and the "tap play button" phrase inside the message is
                // recoloured with no underline.
                if (currentStep.stepDetail.isAttachmentChangeStep) {
                    showHideStepInfo(
                        true,
                        getString(R.string.routine_player_switch_attachment).uppercase(),
                        getAttachmentChangeStepInfoMessage(currentStep),
                    )

                    viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                        Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        ),
                        removeUnderline = true,
                        font = R.font.suisse_intl_regular
                    )
                } else if (currentStep.stepDetail.isCleansingStep) {
                    // Shows the cleansing icon only when it has a URL, and hides the
                    // smart-attachment icon. The cleansing title goes into tvAttachment here,
                    // which is why the summary block at the end skips cleansing steps.
                    if (!currentStep.stepDetail.cleansingStepIconUrl.isNullOrEmpty()) {
                        viewPlayerControlHeader.ivAttachent.apply {
                            visibility = View.VISIBLE
                        }
                        viewPlayerControlHeader.ivAttachent.setGlideUrlImage(currentStep.stepDetail.cleansingStepIconUrl, isCircle = true)
                    } else {
                        viewPlayerControlHeader.ivAttachent.apply {
                            visibility = View.GONE
                        }
                    }
                    viewPlayerControlHeader.ivSmartAttachent.apply {
                        visibility = View.GONE
                    }
                    viewPlayerControlHeader.tvAttachment.text =
                        currentStep.stepDetail.cleansingStepTitle

                    viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE

                    showHideStepInfo(
                        true,
                        tipTitle = currentStep.stepDetail.tipTitle,
                        tipMessage = currentStep.stepDetail.tipDescription + " " + getString(R.string.routine_player_tap_play_once_ready),
                    )

                    viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                        Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        ),
                        removeUnderline = true,
                        font = R.font.suisse_intl_regular
                    )
                }
            } else {
                // Timed step: no pulse, no looping, and the countdown label is visible.
                viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.INVISIBLE
                viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name
                videoPlayerManager?.config?.apply {
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF
                }?.let { videoPlayerManager?.config = it }

                viewPlayerHeader.lblPlayerTime.isVisible = true

                // A missing duration falls back to 10 seconds.
                remainingTimeInSec = currentStep.stepDetail.numberOfSeconds ?: 10
                updateRemainingTimeText()

                // A break runs only before steps after the first. For example, with breaks
                // enabled, index 0 gets -1 and index 1 gets therafaceBreakPeriodDuration. The
                // step's name inside the break text is drawn in white.
                if (routinePreferences.therafaceBreakPeriodEnabled && playingIndex > 0) {
                    breakPeriodRemainingTimeInSec = routinePreferences.therafaceBreakPeriodDuration
                    viewPlayerBreakTimer.lblBreakPeriodStarting.text = getString(
                        R.string.routine_player_routine_break_timer,
                        currentStep.stepDetail.name
                    )
                    viewPlayerBreakTimer.lblBreakPeriodStarting.makeLinks(
                        Triple(
                            currentStep.stepDetail.name, ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_white
                            ), null
                        ),
                        removeUnderline = true,
                        font = R.font.suisse_intl_regular
                    )
                } else {
                    breakPeriodRemainingTimeInSec = -1
                }
            }

            // The callback passed here is empty, so the check's result does nothing more in this
            // method.
            checkIfCorrectAttachemntIsConnected(currentStep.stepDetail) { }

            displayStepAttachmentControls()
            // On a blue-LED-only step, only the LED slider is set. The other sliders, their
            // recommended marks and the warning are left as they were.
            if (currentStep.stepDetail.isBlueLEDOnlyStep) {
                ledController.setProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
            } else {
                hideWarning()

                // Each slider is reset to the step's value unless the user manages that
                // attachment. LED, heat, microcurrent and cold use smartSpeed; the speed slider
                // uses percussiveSpeed. A null value becomes 0.
                if(!userManagedAttachments.contains("LED")){
                    ledController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Flat")){
                    // getSpeedController may return null, and then the speed slider is skipped.
                    getSpeedController()?.setProgress(
                        currentStep.stepDetail.percussiveSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Hot Ring")){
                    heatController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Microcurrent")){
                    microcurrentController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Cold Ring")){
                    coldController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }


                // Recommended marks are always updated, even for sliders the user manages, so the
                // suggested level stays visible.
                ledController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                getSpeedController()?.setRecommendedProgress(
                    currentStep.stepDetail.percussiveSpeed
                        ?: 0
                )
                heatController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                microcurrentController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                coldController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
            }


            // With no next step, the label reads the finish string; with no previous step, it
            // reads the start string. requestLayout makes each label measure its new text.
            viewPlayerPlayControls.tvNext.text =
                (getNextStepDetail()?.stepDetail?.name ?: getString(R.string.routine_player_finish)).trim()
            viewPlayerPlayControls.tvPrev.text =
                (getPreviousStepDetail()?.stepDetail?.name ?: getString(R.string.routine_player_start)).trim()
            viewPlayerPlayControls.tvNext.requestLayout()
            viewPlayerPlayControls.tvPrev.requestLayout()

            viewPlayerControlHeader.apply {
                if (!currentStep.stepDetail.isCleansingStep) {
                    // Cold Ring, Hot Ring, Microcurrent, LED or a Cleansing Ring makes the
                    // attachment required; anything else is recommended. For example, smart "LED"
                    // gives required, while percussive "Flat" with no smart attachment gives
                    // recommended.
                    val attachmenSuffixId = if (currentStep.stepDetail.smartAttachment == "Cold Ring" ||
                        currentStep.stepDetail.smartAttachment == "Hot Ring" ||
                        currentStep.stepDetail.smartAttachment == "Microcurrent" ||
                        currentStep.stepDetail.smartAttachment == "LED" ||
                        currentStep.stepDetail.percussiveAttachment == "Cleansing Ring"
                    ) {
                        R.string.video_routine_attachment_suffix_required
                    } else {
                        R.string.video_routine_attachment_suffix_recommended
                    }

                    val percussiveAttachmentDetail =
                        getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.percussiveAttachment)
                    val smartAttachmentDetail =
                        getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.smartAttachment, currentStep.stepDetail.smartSpeed)
                    // The name is built as percussive then smart, joined by ", ". With both
                    // present, this gives "A, B" plus the suffix. With neither, the text is just a
                    // space and the suffix.
                    var attachmentName = ""
                    percussiveAttachmentDetail?.let {
                        ivAttachent.visibility = View.VISIBLE
                        ivAttachent.setImageResource(it.imgRes)
                        attachmentName = getString(it.shortName)

                        // The speed slider uses cleansing-ring icons when the percussive
                        // attachment is the Cleansing Ring, and vibration icons otherwise.
                        if (it.ids.contains("Cleansing Ring")) {
                            speedController.setSliderIcons(
                                R.drawable.ic_player_tf_cleansing_ring,
                                R.drawable.ic_player_tf_cleansing_ring_secondary
                            )
                        } else {
                            speedController.setSliderIcons(
                                R.drawable.ic_player_tf_vibration,
                                R.drawable.ic_player_tf_vibration_secondary
                            )
                        }
                    } ?: run {
                        ivAttachent.visibility = View.GONE
                    }
                    smartAttachmentDetail?.let {
                        ivSmartAttachent.visibility = View.VISIBLE
                        ivSmartAttachent.setImageResource(it.imgRes)
                        attachmentName += (if (attachmentName.isNotEmpty()) ", " else "") +
                                getString(it.shortName)
                    } ?: run {
                        ivSmartAttachent.visibility = View.GONE
                    }
                    tvAttachment.text =
                        "$attachmentName ${getString(attachmenSuffixId)}"

                    // Only the required or recommended suffix is recoloured, not the attachment
                    // names.
                    tvAttachment.makeLinks(
                        Triple(
                            getString(attachmenSuffixId), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        ),
                        removeUnderline = true,
                        font = R.font.suisse_intl_regular
                    )

                    // Wrong attachment data overrides the icons chosen above: a warning icon shows
                    // and the smart icon is hidden. The summary text stays as built.
                    if (currentStep.stepDetail.isWrongAttachmentData) {
                        ivAttachent.visibility = View.VISIBLE
                        ivAttachent.setImageResource(R.drawable.ic_warning)
                        ivSmartAttachent.visibility = View.GONE
                    }
                }
            }
        }
    }

    //endregion

}
