/*
 * Binds a list of RecoveryAttachment items to rows that show an icon, a title and a subtitle.
 * setList swaps in a whole new list and redraws everything. Each bind reads resource ids from the
 * item and resolves the strings through the adapter's context. The first time a position is bound,
 * its row also plays a slide-in animation, and animLastPosition records which positions have
 * already played it.
 */
package com.miravo.ui.home.recoveryair.garment.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemGarmentDetailBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments.RecoveryAttachment

class GarmentDetailsListAdapter(internal var context: Context) : RecyclerView.Adapter<GarmentDetailsListAdapter.MyViewHolder>() {
    /**
     * The highest position animated so far; -1 means none, so position 0 animates. setList does
     * not reset it.
     */
    var animLastPosition = -1
    private var attachmentList: List<RecoveryAttachment> = listOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ItemGarmentDetailBinding =
            ItemGarmentDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding, context, parent)
    }

    fun setList(list: List<RecoveryAttachment>) {
        this.attachmentList = list
        notifyDataSetChanged()
    }

    fun getList(): List<RecoveryAttachment> {
        return attachmentList
    }

    override fun getItemCount(): Int {
        return attachmentList.count()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The item is looked up by holder.adapterPosition, but the animation below uses position.
        val itemData = attachmentList[holder.adapterPosition]
        holder.bind(itemData, context)
        playAnimation(position, holder.binding)
    }

    class MyViewHolder(itemBinding: ItemGarmentDetailBinding, var context: Context, var parent: ViewGroup) :
        RecyclerView.ViewHolder(itemBinding.root) {

        internal var binding: ItemGarmentDetailBinding = itemBinding

        fun bind(itemData: RecoveryAttachment, context: Context) {
            binding.ivIcon.setImageResource(itemData.preferenceImgRes)
            // name and preferenceSubTitle are string resource ids.
            binding.lblTitle.text = context.getString(itemData.name)
            binding.lblSubText.text = context.getString(itemData.preferenceSubTitle)

        }
    }

    // Slides in each item the first time it is shown, staggered by its position.
    private fun playAnimation(position: Int, binding: ItemGarmentDetailBinding) {
        // Only positions past the highest one seen animate. With animLastPosition at 2, position 3
        // animates, but scrolling back to 1 plays nothing.
        if (position > animLastPosition) {
            val animListItem =
                AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in).apply {
                    // The delay is 200 ms per absolute position: position 0 starts at once, and
                    // position 5 waits 1000 ms.
                    startOffset = (position * 200).toLong()
                }
            binding.container.startAnimation(animListItem)
            animLastPosition = position
        }
    }
}
