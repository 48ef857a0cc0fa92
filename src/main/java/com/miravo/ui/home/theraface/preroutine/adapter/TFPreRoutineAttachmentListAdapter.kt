/*
 * Shows Theraface attachments in a RecyclerView, each row with a title, an optional subtitle and
 * an icon. setList swaps the data and redraws all rows. Each bind fills the row through
 * MyViewHolder, then playAnimation runs a staggered slide-in that a position plays at most once,
 * tracked by animLastPosition.
 */
package com.miravo.ui.home.theraface.preroutine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemTfPreRoutineAttachmentBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments

class TFPreRoutineAttachmentListAdapter(internal var context: Context) :
    RecyclerView.Adapter< TFPreRoutineAttachmentListAdapter.MyViewHolder>() {

    class MyViewHolder(
        b: ItemTfPreRoutineAttachmentBinding
    ) : RecyclerView.ViewHolder(b.root) {

        internal var binding: ItemTfPreRoutineAttachmentBinding = b

        fun bind(itemData: DeviceAttachments.TherafaceAttachment, context: Context) {
            binding.lblTitle.text = context.getString(itemData.name)
            // A subTitle of 0 hides the subtitle. Both branches set visibility because a recycled
            // row keeps the previous item's state.
            if (itemData.subTitle == 0) {
               binding.lblSubTitle.visibility = View.GONE
            } else {
                binding.lblSubTitle.visibility = View.VISIBLE
                binding.lblSubTitle.text = context.getString(itemData.subTitle)
            }
            binding.ivIcon.setImageResource(itemData.imgRes)
        }
    }

    private var rpListModel: List<DeviceAttachments.TherafaceAttachment> = arrayListOf()
    /**
     * Highest position already animated. It starts at -1 so row 0 can animate, and it only grows.
     */
    var animLastPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemTfPreRoutineAttachmentBinding.inflate(LayoutInflater.from(context)))
    }

    fun setList(_rpListModel: List<DeviceAttachments.TherafaceAttachment>) {
        rpListModel = _rpListModel
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rpListModel.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(rpListModel[holder.bindingAdapterPosition], context)
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemTfPreRoutineAttachmentBinding) {
        // Only rows beyond the last animated one slide in, so scrolling back up replays nothing.
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Stagger of 100 ms per position, so row 3 waits 300 ms.
            animation.startOffset = (position * 100).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }
}
