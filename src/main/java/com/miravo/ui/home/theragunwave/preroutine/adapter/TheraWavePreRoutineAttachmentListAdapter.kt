/*
 * Shows a device's attachments as a list of rows, each with a title, an icon and a slide-in
 * entrance animation. setList replaces the whole list and redraws every row. Binding fills each
 * row from one attachment, using the device model ID given at construction.
 */
package com.miravo.ui.home.theragunwave.preroutine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemTfPreRoutineAttachmentBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.utils.toPx

class TheraWavePreRoutineAttachmentListAdapter(internal var context: Context,private val deviceModelID: String) :
    RecyclerView.Adapter<TheraWavePreRoutineAttachmentListAdapter.MyViewHolder?>() {
    /**
     * Starts empty, so no rows show until setList is called.
     */
    private var rpListModel: List<DeviceAttachments.Attachment> = ArrayList()
    /**
     * Highest position animated so far. Only rows beyond it animate, and setList does not reset
     * it.
     */
    var animLastPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemTfPreRoutineAttachmentBinding.inflate(LayoutInflater.from(context)))
    }

    fun setList(_rpListModel: List<DeviceAttachments.Attachment>) {
        rpListModel = _rpListModel
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rpListModel.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(rpListModel[holder.bindingAdapterPosition],context,deviceModelID)
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemTfPreRoutineAttachmentBinding) {
        if (position > animLastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows with position: row 3 waits 300 ms and row 10 waits 1000 ms.
            animation.startOffset = (position * 100).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(b: ItemTfPreRoutineAttachmentBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemTfPreRoutineAttachmentBinding = b

        fun bind(itemData: DeviceAttachments.Attachment,context: Context,deviceModelID: String) {
            binding.lblTitle.setText(context.getString(itemData.name))
            binding.lblSubTitle.visibility = View.GONE
            binding.ivIcon.setImageResource(itemData.getImageRes(deviceModelID))
            // The LED attachment's icon gets no padding, and every other icon gets 3.toPx() on
            // each side. Padding is set on every bind, so a recycled view never keeps the other
            // case's padding.
            if(itemData.attachmentID == "LED") {
                binding.ivIcon.setPadding(0,0,0,0)
            }else{
                binding.ivIcon.setPadding(3.toPx().toInt(),3.toPx().toInt(),3.toPx().toInt(),3.toPx().toInt())
            }
        }
    }
}
