/*
 * Binds one library routine card into a row of the child routine list, with createViewHolder
 * inflating the row layout. bind fills the title, image, tag, duration and audio markers only for
 * LibraryCard data, and any other model leaves the row as it was. Clicks send the card and the
 * holder's current adapter position to the listener.
 */
package com.miravo.ui.home.theragunwave.routines.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miravo.R
import com.miravo.databinding.ItemChildRoutinesBinding
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.ui.home.goggles.routines.adapter.BaseRoutineCardItemView
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.TheraBodyUtils

class TheragunWaveRoutineItemVH(private val binding: ItemChildRoutinesBinding): BaseRoutineCardItemView(binding) {
    companion object {
        /** creates View holder*/
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TheragunWaveRoutineItemVH {
            val binding: ItemChildRoutinesBinding = ItemChildRoutinesBinding.inflate(inflater, parent, false)
            return TheragunWaveRoutineItemVH(binding)
        }
    }

    /** used for binding the data to the view holder*/
    @SuppressLint("SetTextI18n")
    override fun bind ( itemData: BaseLibraryCardModel, onItemClickListener: (itemData: BaseLibraryCardModel, position: Int) -> Unit, childCardItemType: String) {
       // A recycled holder given a card that is not a LibraryCard keeps the views of its previous
       // card.
       when(itemData){
            is LibraryCard -> {
                setView(itemData.title, childCardItemType)
                binding.imgCardView.setGlideUrlImage(itemData.getImageUrl())
                binding.root.setOnClickListener {
                    // The position is read at click time, so it follows moves after binding and
                    // can be RecyclerView.NO_POSITION once the item is removed.
                    onItemClickListener(itemData, bindingAdapterPosition)
                }

                // Both branches set visibility, so a recycled row never keeps the tag of an
                // earlier card.
                if(itemData.displayTag.isNotEmpty()){
                    binding.txtNewTag.visibility = View.VISIBLE
                    binding.txtNewTag.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.surface_invert))
                }else{
                    binding.txtNewTag.visibility = View.GONE
                }

                // The total duration goes through both TheraBodyUtils conversions before the
                // minutes string fills the format resource.
                val minutes = TheraBodyUtils.getMinFromMilliseconds(TheraBodyUtils.getMilliseconds(0,itemData.getTotalDuration().toLong())).toString()
                binding.txtMinutes.text = context.getString(R.string.ra_my_stats_monthly_statistics_total_time_min, minutes)

                // Dot and audio icons appear only for routines that RoutineRepo reports as
                // TheraMind, and both cases are set so recycled rows stay correct.
                if(!RoutineRepo.isTheraMindRoutine(itemData)) {
                    binding.ivDot.visibility = View.GONE
                    binding.ivAudio.visibility = View.GONE
                } else{
                    binding.ivDot.visibility = View.VISIBLE
                    binding.ivAudio.visibility = View.VISIBLE
                }

                binding.txtMinutes.requestLayout()
            }
            else -> {}
        }
    }
}
