/*
 * Fills one saved-routine row from a LibraryCard, and every view is nullable so a layout can leave
 * out any of them and the safe calls skip it. bindItemData sets the title, the subtitle, the
 * image, the attachment strip and the duration, in that order. addAttachmentIcons clears and
 * rebuilds the strip on each bind, using getAttachmentImage for every icon. A posted task then
 * sets the strip's top margin once its parent has been laid out. Both
 * FSeriesRepo.isGen5ProDevice() and the isForPresets flag change how the title, the image and the
 * duration are chosen.
 */
package com.miravo.ui.home.theragunwave.saved.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.children
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.miravo.R
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.api.retrofit.model.getAttachments
import com.miravo.datarepo.api.retrofit.model.getPresetsDurationWithoutStretchingSteps
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.isPresetCard
import com.miravo.datarepo.consts.SupportedBodyTypes
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.utils.getValidUrl
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.google.android.flexbox.FlexboxLayout

/**
 * isFSeriesPresetDevice decides whether per-attachment, breathing and heart-rate icons are added
 * at all; when it is false, only a TheraMind icon can appear in the strip.
 */
open class BaseSavedRoutineItemHolder(
    private val rootView: View,
    private val lblTitle: TextView?,
    private val lblSubText: TextView?,
    private val ivImage: ImageView?,
    private val lblDuration: TextView?,
    private val imgDot: ImageView?,
    /// Attachments Container
    private val flexAttachment: FlexboxLayout?,
    /// Attachments ContainerParent (Main Item)
    private val flexBottomContent: FlexboxLayout?,
    private val isFSeriesPresetDevice: Boolean = true,
) : RecyclerView.ViewHolder(rootView) {

    fun bindItemData(itemData: LibraryCard, isForPresets: Boolean = true) {

        // On Gen5 Pro devices, preset cards take their title from theragunCardPreset; if that
        // preset is null, the title is set to null instead of falling back to itemData.title.
        lblTitle?.text = if (itemData.isPresetCard() && FSeriesRepo.isGen5ProDevice())
            itemData.theragunCardPreset?.primaryTitle
        else
            itemData.title

        // The subtitle follows this order: breathing timings first, then body parts, otherwise
        // hidden. Visibility is set in every branch so that a recycled holder keeps no state from
        // its last item.
        if (itemData.isBreathingRoutine()) {
            val breathingValuesAsString = getBreathingValueStrings(itemData)
            // The string is blank when the card has no protocol steps or when all four breathing
            // phases of the first step are zero.
            if (breathingValuesAsString.isNotBlank()) {
                lblSubText?.visibility = View.VISIBLE
                lblSubText?.text = breathingValuesAsString
            } else {
                lblSubText?.visibility = View.GONE
            }
        } else if (itemData.bodyPart.isNotEmpty()) {
            lblSubText?.visibility = View.VISIBLE
            lblSubText?.text =
                SupportedBodyTypes.getBodyTypesCommaSeparated(itemData.bodyPart, rootView.context)

        } else {
            lblSubText?.visibility = View.GONE
        }

        // The image URL is chosen the same way as the title. Gen5 Pro preset images get no
        // transformation, while every other image is center-cropped with 8dp rounded corners.
        ivImage?.setGlideUrlImage(
            url = if (itemData.isPresetCard() && FSeriesRepo.isGen5ProDevice())
                itemData.theragunCardPreset?.appImageUrl?.getValidUrl()
            else
                itemData.getImageUrl(),
            customErrorBg = R.drawable.ic_radius_no_image_dark_8,
            transformation = if (FSeriesRepo.isGen5ProDevice() && isForPresets) emptyList<BitmapTransformation>() else listOf(
                CenterCrop(),
                RoundedCorners(8.toPx().toInt())
            )
        )

        // Only uncropped Gen5 Pro preset images are inset by 8dp on all sides, so the rounded
        // background drawn below stays visible around them.
        if (FSeriesRepo.isGen5ProDevice() && isForPresets) {
            if (ivImage != null) ivImage?.setPadding(8.toPx().toInt())
        }
        ivImage?.setBackgroundResource(
            R.drawable.ic_radius_no_image_dark_8
        )
        addAttachmentIcons(itemData)
        // Flex lines are known only after layout, so the check waits until flexBottomContent has
        // laid out. If the attachments wrap onto a second line, they get a 2dp top margin;
        // otherwise the margin is 0. Assigning the layoutParams back applies the change.
        flexBottomContent?.post {
            val params = flexAttachment?.layoutParams as FlexboxLayout.LayoutParams?
            if (flexBottomContent.getFlexLines().size > 1) {
                params?.topMargin = 2.toPx().toInt()
            } else {
                params?.topMargin = 0
            }
            flexAttachment?.layoutParams = params
        }

        // Presets leave stretching steps out of the duration, while other lists show the card's
        // full duration.
        val duration: Long = if (isForPresets) {
            itemData.getPresetsDurationWithoutStretchingSteps().toLong()
        } else {
            itemData.getTotalDuration().toLong()
        }

        // The duration goes through TheraBodyUtils' millisecond and minute conversions before it
        // is formatted into the minutes string.
        lblDuration?.text = itemView.context?.getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min,
            TheraBodyUtils.getMinFromMilliseconds(
                TheraBodyUtils.getMilliseconds(
                    0, duration
                )
            ).toString()
        )
    }

    /**
     * Only the first protocol step is read, and phases of zero or less are skipped. For example,
     * inhale 4, inhaleHold 0, exhale 6 and exhaleHold 2 give the inhale, exhale and hold strings
     * joined by ", ". Both holds use the same string resource.
     */
    private fun getBreathingValueStrings(itemData: LibraryCard): String {
        val protocolStep: ProtocolSteps = itemData.protocolSteps.firstOrNull() ?: return ""
        val stringsList = mutableListOf<String>()
        if (protocolStep.inhaleTime > 0) {
            stringsList.add(
                rootView.resources.getString(
                    R.string.routine_edit_breathing_inhale,
                    protocolStep.inhaleTime
                )
            )
        }
        if (protocolStep.inhaleHold > 0) {
            stringsList.add(
                rootView.resources.getString(
                    R.string.routine_edit_breathing_hold,
                    protocolStep.inhaleHold
                )
            )
        }
        if (protocolStep.exhaleTime > 0) {
            stringsList.add(
                rootView.resources.getString(
                    R.string.routine_edit_breathing_exhale,
                    protocolStep.exhaleTime
                )
            )
        }
        if (protocolStep.exhaleHold > 0) {
            stringsList.add(
                rootView.resources.getString(
                    R.string.routine_edit_breathing_hold,
                    protocolStep.exhaleHold
                )
            )
        }

        return stringsList.joinToString(", ")
    }

    /**
     * Existing icons are removed first because holder views are reused. The dot is shown for
     * TheraMind routines, for F-series cards with attachments, and for breathing or heart-rate
     * routines; otherwise it is hidden.
     */
    private fun addAttachmentIcons(itemData: LibraryCard) {
        if (flexAttachment == null) return
        flexAttachment.removeAllViews()

        if (RoutineRepo.isTheraMindRoutine(itemData)) {
            val ivIcon = getAttachmentImage(R.drawable.ic_theramind_18)
            flexAttachment.addView(ivIcon)

            imgDot?.visibility = View.VISIBLE
        } else if (isFSeriesPresetDevice && itemData.getAttachments().isNotEmpty()) {
            imgDot?.visibility = View.VISIBLE
        } else {
            imgDot?.visibility = View.GONE
        }

        if (isFSeriesPresetDevice) {
            for (attach in itemData.getAttachments()) {
                val ivIcon = getAttachmentImage(DeviceAttachments.getAttachmentIconByTag(attach))
                ivIcon.tag = DeviceAttachments.getAttachmentIconByTag(attach)
                // Each icon is tagged with its drawable id, so attachments that map to the same
                // icon produce only one view.
                if (flexAttachment.children.find { it.tag == ivIcon.tag } == null) {
                    flexAttachment.addView(ivIcon)
                }
            }

            if (itemData.isBreathingRoutine()) {
                val ivIcon = getAttachmentImage(R.drawable.ic_preset_breathing)
                flexAttachment.addView(ivIcon)

                imgDot?.visibility = View.VISIBLE
            }

            // A breathing routine passes this check too, so it shows both the breathing icon and
            // the heart-rate icon.
            if (itemData.isBreathingRoutine() || itemData.isHRRoutine()) {
                val ivIcon = getAttachmentImage(R.drawable.ic_preset_heartrate)
                flexAttachment.addView(ivIcon)

                imgDot?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds an 18dp square icon that stretches its drawable to fill the view, with 1dp side
     * margins set through setMargin.
     */
    private fun getAttachmentImage(@DrawableRes resourceId: Int): ImageView {
        val ivAttachments = ImageView(itemView.context)
        ivAttachments.setImageResource(resourceId)
        ivAttachments.layoutParams = LinearLayout.LayoutParams(18.toPx().toInt(), 18.toPx().toInt())
        ivAttachments.scaleType = ImageView.ScaleType.FIT_XY
        ivAttachments.setMargin(1.toPx().toInt(), 0, 1.toPx().toInt(), 0)
        return ivAttachments
    }
}
