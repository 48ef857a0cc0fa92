/*
 * Fills one routine row in a list from a TFRoutineCard: title, image, optional tag badge, and a
 * line with the total time plus inline icons for attachments and audio. The companion inflates the
 * row binding and wraps it. bind acts only when the item is a TFRoutineCard and otherwise leaves
 * the views untouched. The attachment icons come from the device attachment catalogue, filtered by
 * the card's attachment ids.
 */
package com.miravo.ui.home.theraface.routine.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.miravo.R
import com.miravo.databinding.ItemChildRoutinesBinding
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.imageUrl
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.ui.home.goggles.routines.adapter.BaseRoutineCardItemView
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.getAttachments
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.utils.setGlideUrlImage
import unnamed.getSpannableStringWithImages

class TFRoutineItemVH(private val binding: ItemChildRoutinesBinding): BaseRoutineCardItemView(binding) {

    companion object {
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TFRoutineItemVH {
            val binding = ItemChildRoutinesBinding.inflate(inflater, parent, false)
            return TFRoutineItemVH(binding)
        }
    }

    override fun bind(
        itemData: BaseLibraryCardModel,
        onItemClickListener: (BaseLibraryCardModel, Int) -> Unit,
        childCardItemType: String
    ) {
        binding.apply {
            if (itemData is TFRoutineCard){
                setView(itemData.title, childCardItemType)
                imgCardView.setGlideUrlImage(itemData.imageUrl)
                root.setOnClickListener {
                    // bindingAdapterPosition is read when the click happens, not when the row is
                    // bound, so the position reported to the listener is the current one after any
                    // list changes.
                    onItemClickListener(itemData, bindingAdapterPosition)
                }
                // Both branches set visibility, so a reused row never keeps the badge from a card
                // it showed earlier.
                if (itemData.displayTag.isNotEmpty()){
                    txtNewTag.isVisible = true
                    txtNewTag.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.beauty_surface_lighter))
                }else{
                    txtNewTag.isVisible = false
                }

                // The card's total duration is passed through TheraBodyUtils to get a minutes
                // value, which becomes the argument of the total-time string resource.
                val totalTimeStr = com.miravo.utils.TheraBodyUtils.getMinFromMilliseconds(
                    com.miravo.utils.TheraBodyUtils.getMilliseconds(0, itemData.getTotalDuration().toLong())
                ).toString()
                val totalTimeText = context.getString(R.string.ra_my_stats_monthly_statistics_total_time_min, totalTimeStr)

                val iconResList = arrayListOf<Int>()
                val attachmentIcons = itemData.getAttachments().toList().prepareAttachmentList().map { it.iconRes }
                iconResList.addAll(attachmentIcons)

                // The audio icon is added only when the card has a track with a non-empty id, and
                // it always comes after the attachment icons.
                if (!itemData.track?.id.isNullOrEmpty()) {
                    iconResList.add(R.drawable.ic_tf_audio)
                }

                // Each icon gets an "[iconN]" placeholder, separated by a hair space
                txtCombineTimeIconGenre.text =
                    if (iconResList.isNotEmpty()) {
                    // The placeholders are numbered 1 to n in the same order as iconResList. For
                    // three icons the text ends with "[icon1]", "[icon2]", "[icon3]" joined by
                    // hair spaces, after the time and a dot placeholder.
                    getSpannableStringWithImages(context, "$totalTimeText [dotIcon] ${(1..iconResList.size).joinToString("\u200a") { "[icon$it]" }}", iconResList)
                   } else {
                    totalTimeText
                   }
                txtCombineTimeIconGenre.isVisible = true
                // The minutes view is hidden because the time now appears in the combined text
                // line.
                txtMinutes.isVisible = false

            }
        }
    }

    /**
     * The result follows the catalogue's order, not the order of the card's ids. distinctBy keeps
     * only the first attachment for each icon, so two matched attachments that share an icon
     * produce one icon.
     */
    private fun List<String>.prepareAttachmentList(): List<DeviceAttachments.TherafaceAttachment> {
        val attachmentItemList = DeviceAttachments.getAllTherafaceAttachments()

        return attachmentItemList.filter { attachment ->
            this.any { attachment.ids.contains(it) }
        }.distinctBy { it.iconRes }.toMutableList()
    }
}
