/*
 * Shows device attachments as rows, each with a title, two subtitles and an icon taken from its
 * attachment details, and reports which ones are enabled. Assigning list replaces the whole data
 * set and redraws every row. Binding a row hides the divider under the last row and slides the row
 * in the first time its position is reached. isAnyItemChecked and getAllEnabledAttachments read
 * the isEnabled flags the caller has set on the items in that same list.
 */
package com.miravo.ui.home.profile.attachment.TheraRecovery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemAttachmentsBinding
import com.miravo.ui.home.profile.attachment.TheraRecovery.adapter.model.AttachmentItemListModel

class AttachmentListAdapter(internal var context: Context, var attachmentFlow: Int) : RecyclerView.Adapter<AttachmentListAdapter.MyViewHolder>() {

    /**
     * Only reassigning the list triggers notifyDataSetChanged; changing an item's isEnabled in
     * place does not redraw any row.
     */
    var list : List<AttachmentItemListModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Stays a no-op until setOnClickListener replaces it.
     */
    private var onItemClickListener : (AttachmentItemListModel) -> Unit = {}
    /**
     * Highest position animated so far, so rows at or below it are not animated again when they
     * are scrolled back into view.
     */
    var animLastPosition = -1

    class MyViewHolder(internal var binding : ItemAttachmentsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemAttachmentsBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setOnClickListener(onItemClicksListener : (AttachmentItemListModel) -> Unit){
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list.get(holder.adapterPosition)

        holder.binding.lblTitle.text = context.getString(item.attachmentDetails.name)
        holder.binding.lblSubText1.text = context.getString(item.attachmentDetails.preferenceSubTitle1)
        holder.binding.lblSubText2.text = context.getString(item.attachmentDetails.preferenceSubTitle2)
        holder.binding.ivIcon.setImageResource(item.attachmentDetails.imgRes)

        if(holder.adapterPosition == list.lastIndex){
            holder.binding.dividerView.visibility = View.INVISIBLE
        }else{
            holder.binding.dividerView.visibility = View.VISIBLE
        }

        playAnimation(position,holder.binding)
    }

    private fun playAnimation(position: Int,binding: ItemAttachmentsBinding){
        if (position > animLastPosition) {
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Staggers the slide-in by 90 ms per position; for example, position 3 starts after
            // 270 ms.
            animation.startOffset = (position * 90).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    fun isAnyItemChecked() = list.any { it.isEnabled }

    /**
     * Collects the IDs of enabled attachments in list order, and returns an empty list when none
     * are enabled.
     */
    fun getAllEnabledAttachments() : List<String>{
        val attachmentList = mutableListOf<String>()
        for (i in list){
            if (i.isEnabled){
                attachmentList.add(i.attachmentDetails.attachmentID)
            }
        }
        return attachmentList
    }
}
