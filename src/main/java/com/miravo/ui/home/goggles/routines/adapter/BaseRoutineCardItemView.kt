/*
 * Sizes a routine card and sets its title according to a card type string, as shared groundwork
 * for routine view holders. setView picks one of three layouts: Custom, Full, or any other type
 * looked up through CMSHelper. fullViewCard and normalCard set the widths for the last two.
 */
package com.miravo.ui.home.goggles.routines.adapter

import android.content.Context

import com.miravo.R
import com.miravo.databinding.ItemChildRoutinesBinding
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.consts.CMSHelper
import com.miravo.ui.base.viewholder.BaseViewHolder
import com.miravo.utils.getScreenWidth
import com.miravo.utils.toPx

open class BaseRoutineCardItemView constructor(private val binding: ItemChildRoutinesBinding) :
    BaseViewHolder(binding) {

    fun setView(title: String, childCardItemType: String){
        binding.txtTitle.text = title

        // Custom cards are square and take half the screen width minus toPx(20); for a screen
        // width of 1080 and toPx(20) of 60, width and height are both 480.
        if(childCardItemType == "Custom"){
            val width = (getScreenWidth(context) / 2 - toPx(20).toInt())
            binding.cardView.layoutParams.width = width
            binding.imgCardView.layoutParams.width = width
            binding.imgCardView.layoutParams.height = width
            val itemMargin = context.resources.getDimension(R.dimen.pre_routine_icon_padding)
            binding.txtTitle.setPadding(itemMargin.toInt(), 0, 0, 0)
        }else{
            // The size is read as a Pair with height first and width second, and each value is
            // passed through toPx before use.
            val currentSize = CMSHelper.getCurrentCardSize(childCardItemType)
            val cardHeight = (currentSize as Pair<*, *>).first
            val cardWidth = (currentSize as Pair<*, *>).second

            if (childCardItemType == "Full") {
                fullViewCard(context)
            } else {
                normalCard(context, cardWidth as Int)
            }
            // This height is set for Full and every other non-Custom type alike; Full cards ignore
            // the looked-up width and use only this height.
            binding.imgCardView.layoutParams.height = toPx(cardHeight as Int).toInt()
        }
    }

    private fun fullViewCard(context: Context) {
        val itemMargin =
            context.resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt()
        val itemPadding = context.resources.getDimension(R.dimen.text_padding_full_card).toInt()
        binding.cardView.layoutParams.width = getScreenWidth(context) - itemMargin
        binding.imgCardView.layoutParams.width = getScreenWidth(context) - itemMargin
        binding.txtTitle.setPadding(itemPadding, 0, 0, 0)
        binding.txtMinutes.setPadding(toPx(8).toInt(), 0, 0, 0)
    }

    private fun normalCard(context: Context, cardWidth: Int) {
        binding.imgCardView.layoutParams.width = toPx(cardWidth).toInt()
        binding.cardView.layoutParams.width = toPx(cardWidth).toInt()
        val itemPadding =
            context.resources.getDimension(R.dimen.pre_routine_icon_padding).toInt()
        binding.txtTitle.setPadding(itemPadding, 0, 0, 0)
    }


    /**
     * Returns without binding anything; GogglesTheramindItemVH overrides it to fill the card.
     */
    override fun bind(
        itemData: BaseLibraryCardModel,
        onItemClickListener: (data: BaseLibraryCardModel, position: Int) -> Unit,
        childCardItemType: String
    ) {
        return
    }


}
