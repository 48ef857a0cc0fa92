/*
 * Shows release notes as a list, each wrapped by a bullet string resource, with each row sliding
 * in once after a delay that grows with its position. A null note list shows as empty.
 * animLastPosition records the furthest row animated so far.
 */
package com.miravo.ui.firmware.prepare

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemFirmwareReleaseNoteBinding

class FirmwareReleaseNotesListAdapter(var context: Context, notes: List<String>?) :
    RecyclerView.Adapter<FirmwareReleaseNotesListAdapter.MyViewHolder>() {

    private var notesList: List<String> = notes ?: emptyList()
    var animLastPosition = -1;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemBinding: ItemFirmwareReleaseNoteBinding =
            ItemFirmwareReleaseNoteBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return notesList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val releaseNote: String = notesList[holder.adapterPosition]
        holder.binding.txtTitle.text =
            setBulletSizeSpan(context.getString(R.string.ra_firmware_update_release_note_bullet, releaseNote))
        playAnimation(position,holder.binding)

    }

    private fun playAnimation(position: Int, binding: ItemFirmwareReleaseNoteBinding){
        // Only positions past the furthest one already animated play, so rows scrolled back into
        // view bind without animation.
        if(position > animLastPosition){
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Example: row 3 waits 210 ms; a row first bound later, such as row 10 after
            // scrolling, waits 700 ms.
            animation.startOffset = (position * 70.toLong())
            binding.rootViews.startAnimation(animation)
            animLastPosition = position
        }
    }


    class MyViewHolder(binding: ItemFirmwareReleaseNoteBinding) : RecyclerView.ViewHolder(binding.root) {
        internal var binding: ItemFirmwareReleaseNoteBinding
        init {
            this.binding = binding
        }
    }

    private fun setBulletSizeSpan(text: String): Spannable {
        val str = SpannableString(text)
        // Sizes only the first character to 24 dp; INCLUSIVE_EXCLUSIVE means text inserted at
        // index 0 would take the size, while text after index 1 would not.
        val span = AbsoluteSizeSpan(24, true)
        str.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return str
    }
}
