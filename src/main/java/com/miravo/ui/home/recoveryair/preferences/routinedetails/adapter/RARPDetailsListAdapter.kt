/*
 * Shows a list of tooltip entries in a RecyclerView, one row per RABaseTooltipModel, with a title,
 * body text and a GIF. Assigning list replaces all data and rebinds every row. Each row slides in
 * with a delay that grows with its position. The delay is applied only the first time a position
 * beyond animLastPosition is bound, so rows scrolled back into view are not animated again.
 */
package com.miravo.ui.home.recoveryair.preferences.routinedetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaRpDetailBinding
import com.miravo.ui.home.recoveryair.tooltip.model.RABaseTooltipModel
import com.miravo.utils.setGlideGifImage
import com.miravo.utils.toPx

class RARPDetailsListAdapter(internal var context: Context) :
    RecyclerView.Adapter<RARPDetailsListAdapter.MyViewHolder>() {
    var list = listOf<RABaseTooltipModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on the first bind.
     * The list setter does not reset it, so after a new list only positions above the old maximum
     * animate.
     */
    var animLastPosition = -1

    class MyViewHolder(b: ItemRaRpDetailBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemRaRpDetailBinding = b
        fun bind(itemData: RABaseTooltipModel, context: Context) {
            binding.apply {
                lblTitle.text = context.getString(itemData.title)
                lblSubText.text = context.getString(itemData.body)
                // The image height is set on every bind before the GIF loads, using 80 converted
                // through toPx.
                ivItem.layoutParams.height = 80.toPx().toInt()
                ivItem.setGlideGifImage(itemData.gif)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemRaRpDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The item is taken from the holder's adapter position, while the animation below uses the
        // position argument.
        val bpListItem = list[holder.adapterPosition]
        holder.bind(bpListItem, context)
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemRaRpDetailBinding) {
        // Only positions greater than any animated before get the slide-in, so scrolling back up
        // shows rows without motion.
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay is position × 200 ms, so position 3 starts after 600 ms.
            animation.startOffset = (position * 200).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

}
