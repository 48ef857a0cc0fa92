/*
 * Shows a list of note strings in RecyclerView rows, each row inflated from
 * ItemFirmwareNoteBinding. The isNote flag sets the text size to 14sp or 12sp, and
 * animLastPosition records which rows have already played the slide-in animation.
 */
package com.miravo.ui.firmware.theragunwave.detail

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemFirmwareNoteBinding

class FirmwareNotesListAdapter(
    var context: Context,
    notes: List<String>?,
    private var isNote: Boolean = false
) :
    RecyclerView.Adapter<FirmwareNotesListAdapter.MyViewHolder>() {

    /**
     * A null list becomes empty, so getItemCount returns 0 and nothing binds.
     */
    private var notesList: List<String> = notes ?: emptyList()
    /**
     * Setting this back to -1 makes every row animate again on its next bind.
     */
    var animLastPosition = -1

    class MyViewHolder(internal var binding: ItemFirmwareNoteBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemFirmwareNoteBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return notesList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The text is read by holder.adapterPosition, while the animation uses the position
        // argument.
        val item = notesList[holder.adapterPosition]
        holder.binding.txtTitle.text = item

        if(isNote)
            holder.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        else{
            holder.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        playAnimation(position, holder.binding)
    }


    // Slides in each row once, staggered by its position.
    private fun playAnimation(position: Int, binding: ItemFirmwareNoteBinding) {
        // Only positions above the highest one animated so far qualify, so scrolling back up does
        // not replay the animation.
        if (position > animLastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // For example, position 3 starts after 3 × 70 = 210 ms.
            animation.startOffset = (position * 70).toLong()
            binding.rootViews.startAnimation(animation)
            animLastPosition = position
        }
    }

}
