/*
 * Fills one routine card in a goggles routine list from a GogglesRoutineCard, building on the
 * sizing done by BaseRoutineCardItemView.setView. The companion factory inflates the item layout,
 * and bind first sizes the card, then branches on isPreset. Preset cards show a routine image with
 * a centred mode icon and a default duration. Other cards show a track image with the track's
 * duration and, when the track has an id, inline icons and a genre name. Both paths then set
 * shared visibility, the tag badge and the click handler.
 */
package com.miravo.ui.home.goggles.routines.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miravo.R
import com.miravo.databinding.ItemChildRoutinesBinding
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.CMSHelper
import com.miravo.datarepo.consts.SupportedGenreTypes
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx

import unnamed.getSpannableStringWithImages

class GogglesTheramindItemVH(private val binding: ItemChildRoutinesBinding) :
    BaseRoutineCardItemView(binding) {

    companion object {
        /**
         * Inflates with attachToParent set to false, so the caller, not the inflater, attaches the
         * item view.
         */
        fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): GogglesTheramindItemVH {
            return GogglesTheramindItemVH(
                ItemChildRoutinesBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    override fun bind(
        itemData: BaseLibraryCardModel,
        onItemClickListener: (data: BaseLibraryCardModel, position: Int) -> Unit,
        childCardItemType: String
    ) {
        // Only GogglesRoutineCard is handled; any other BaseLibraryCardModel leaves the views as
        // they were last set.
        when (itemData) {
            is GogglesRoutineCard -> {
                setView(itemData.title, childCardItemType)

                if (itemData.isPreset) {
                    binding.imgCardView.setGlideUrlImage(
                        itemData.routineImage,
                        customErrorBg = R.drawable.ic_square_no_image_dark
                    )
                    binding.imgCenterIcon.visibility = View.VISIBLE
                    // The centre icon grows with the card size: 64 for SMALL, 80 for MEDIUM and
                    // 104 for any other size, each passed through toPx for both width and height.
                    if (CMSHelper.getCurrentCardSize(childCardItemType) == CMSHelper.CardItemSize.SMALL) {
                        binding.imgCenterIcon.layoutParams.width = toPx(64).toInt()
                        binding.imgCenterIcon.layoutParams.height = toPx(64).toInt()
                    } else if (CMSHelper.getCurrentCardSize(childCardItemType) == CMSHelper.CardItemSize.MEDIUM) {
                        binding.imgCenterIcon.layoutParams.width = toPx(80).toInt()
                        binding.imgCenterIcon.layoutParams.height = toPx(80).toInt()
                    } else {
                        binding.imgCenterIcon.layoutParams.width = toPx(104).toInt()
                        binding.imgCenterIcon.layoutParams.height = toPx(104).toInt()
                    }
                    // When gogglePresetMode or its modeIcon is null, the icon view keeps whatever
                    // drawable it last showed.
                    itemData.gogglePresetMode?.modeIcon?.let { binding.imgCenterIcon.setImageResource(it) }
                    binding.txtCombineTimeIconGenre.text =
                        context.getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            TheraBodyUtils.getMinFromMilliseconds(
                                TheraBodyUtils.getMilliseconds(1, (itemData.gogglePresetMode?.defaultTime ?: 0).toLong())
                            ).toString()
                        )
                } else {
                    binding.imgCenterIcon.visibility = View.GONE
                    binding.imgCardView.setGlideUrlImage(
                        itemData.getImageUrl(),
                        customErrorBg = R.drawable.ic_square_no_image_dark
                    )
                    // The duration text comes from track.duration and uses the same conversion
                    // helpers as the preset branch, but with 2 as the first argument to
                    // getMilliseconds.
                    val combineTimeGenreText = context.getString(
                        R.string.ra_my_stats_monthly_statistics_total_time_min,
                        TheraBodyUtils.getMinFromMilliseconds(
                            TheraBodyUtils.getMilliseconds(
                                2,
                                itemData.track.duration
                            )
                        ).toString()
                    )
                    var combineTimeIconGenreText: CharSequence? = combineTimeGenreText

                    // With an empty track id, the plain duration text is kept. Otherwise the
                    // [dotIcon] and [icon1] tokens are appended and handed to
                    // getSpannableStringWithImages, with ic_theramind_18 as the only drawable in
                    // the list.
                    if (itemData.track.id.isNotEmpty()) {
                        val genreStringId =
                            SupportedGenreTypes.getGenreStringResource(itemData.track.genre)
                        // Falls back to the text without the genre name when there is none
                        combineTimeIconGenreText = genreStringId?.let {
                            getSpannableStringWithImages(
                                context,
                                "$combineTimeGenreText [dotIcon] [icon1] ${context.getString(it)}",
                                arrayListOf(R.drawable.ic_theramind_18)
                            )
                        } ?: getSpannableStringWithImages(
                            context,
                            "$combineTimeGenreText [dotIcon] [icon1]",
                            arrayListOf(R.drawable.ic_theramind_18)
                        )
                    }
                    binding.txtCombineTimeIconGenre.text = combineTimeIconGenreText

                }
                // Set on both paths, so the combined time line replaces txtMinutes on every bound
                // card.
                binding.txtCombineTimeIconGenre.visibility = View.VISIBLE
                binding.txtMinutes.visibility = View.GONE

                // A non-empty displayTag shows the badge with a wellness_surface_primary tint. An
                // empty one hides it, so a reused holder does not keep a stale badge.
                if (itemData.displayTag.isNotEmpty()) {
                    binding.txtNewTag.visibility = View.VISIBLE
                    binding.txtNewTag.backgroundTintList = ColorStateList.valueOf(
                        context.getColor(R.color.wellness_surface_primary)
                    )
                } else {
                    binding.txtNewTag.visibility = View.GONE
                }

                // bindingAdapterPosition is read when the click happens, so the listener gets the
                // holder's position at that moment rather than at bind time.
                binding.root.setOnClickListener {
                    onItemClickListener(itemData, bindingAdapterPosition)
                }
                // The layout params above were changed by assigning their fields, which alone does
                // not schedule a layout. Calling requestLayout on this child also marks its
                // parents for a new layout pass.
                binding.txtMinutes.requestLayout()
            }
        }

    }


}
