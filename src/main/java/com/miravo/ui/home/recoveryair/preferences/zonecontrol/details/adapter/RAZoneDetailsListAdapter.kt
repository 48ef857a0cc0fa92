/*
 * Shows a list of tooltip entries in a RecyclerView, each with a title, body text and a static
 * image resource. Assigning list replaces all data and rebinds every row. Rows slide in once, with
 * a delay that grows with position. animLastPosition tracks the highest position already animated,
 * so rows scrolled back into view are not animated again.
 */
package com.miravo.ui.home.recoveryair.preferences.zonecontrol.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaZoneDetailBinding
import com.miravo.ui.home.recoveryair.tooltip.model.RABaseTooltipModel

class RAZoneDetailsListAdapter(internal var context: Context): RecyclerView.Adapter<RAZoneDetailsListAdapter.MyViewHolder>() {
    var list = listOf<RABaseTooltipModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts at -1 so that position 0 animates on the first bind. A new list does not reset it.
     */
    var animLastPosition = -1

    class MyViewHolder(b: ItemRaZoneDetailBinding): RecyclerView.ViewHolder(b.root){
        internal var binding: ItemRaZoneDetailBinding = b
        fun bind(itemData: RABaseTooltipModel, context: Context){
            binding.apply {
                lblTitle.text = context.getString(itemData.title)
                lblSubText.text = context.getString(itemData.body)
                // The image resource is set directly with no height override, so the layout's own
                // size applies.
                ivItem.setImageResource(itemData.img)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemRaZoneDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The item is read by the holder's adapter position, and the animation uses the position
        // argument.
        val bpListItem = list[holder.adapterPosition]
        holder.bind(bpListItem, context)
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemRaZoneDetailBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay is position × 200 ms, so position 4 waits 800 ms before sliding in.
            animation.startOffset = (position * 200).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

}
