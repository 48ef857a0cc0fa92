/*
 * Shows presets as RecyclerView rows. Each PresetListModel becomes either a "create preset" row,
 * when isEmpty is set, or a row showing the preset's name, duration and speed. The list comes in
 * through setList and a click handler through setOnClickListener, and a click hands that row's
 * model back to the handler. Each row also draws one more slot image than its position. Rows slide
 * in only once, and animLastPosition keeps track of which ones have already played.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemPresetMenuBinding
import com.miravo.utils.toPx

class PresetListAdapter(internal var context: Context) : RecyclerView.Adapter<PresetListAdapter.MyViewHolder>() {

    /**
     * Defaults to a no-op, so a click before setOnClickListener is called does nothing.
     */
    internal var onItemClickListener: (PresetListModel) -> Unit = {}
    private var presetTypesList: List<PresetListModel> = mutableListOf()
    /**
     * Highest position already animated; starting at -1 lets position 0 animate, and rows scrolled
     * back into view don't replay.
     */
    var animLastPosition = -1

    /**
     * This method will help to get click events of a list
     */
    fun setOnClickListener(onItemClicksListener: (PresetListModel) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    class MyViewHolder(b: ItemPresetMenuBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemPresetMenuBinding = b
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): MyViewHolder {
        val binding = ItemPresetMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    fun setList(prepareList: List<PresetListModel>) {
        presetTypesList = prepareList
        // Redraws every row; animLastPosition is kept, so rows already shown won't animate again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return presetTypesList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val model = presetTypesList[holder.adapterPosition]

        // Both branches set every view, since a recycled holder still carries the previous row's
        // text, visibility, icon and colour.
        if (model.isEmpty) {
            holder.binding.lblTitle.text = context.getString(R.string.my_presets_create_preset)
            // The bottom padding fills the space of the hidden subtitle; the preset branch sets it
            // to 0.
            holder.binding.lblTitle.setPadding(0, toPx(20).toInt(), 0, toPx(20).toInt())
            holder.binding.lblSubTitle.visibility = View.GONE
            holder.binding.imgAddEdit.setImageResource(R.drawable.ic_add)
            holder.binding.imgCardView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.surface_tertiary_darker
                )
            )
        } else {
            holder.binding.lblTitle.text = model.presetDetail.presetName
            holder.binding.lblTitle.setPadding(0, toPx(20).toInt(), 0, 0)
            // Duration 30 and speed 2400 read "30 <seconds> / 2400 <ppm>", with the labels taken
            // from string resources.
            holder.binding.lblSubTitle.text =
                model.presetDetail.duration.toString() + " " + context.getString(R.string.my_presets_seconds) + " / " + model.presetDetail.speed.toString() + " " + context.getString(
                    R.string.my_presets_ppm
                )
            holder.binding.lblSubTitle.visibility = View.VISIBLE
            holder.binding.imgAddEdit.setImageResource(R.drawable.ic_preset_menu_edit)
            holder.binding.imgCardView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.surface_brand
                )
            )
        }

        // Position 0 gets one slot image, position 2 gets three.
        drawSlotImages((position + 1), holder.binding.lySlotContainer)
        holder.binding.root.setOnClickListener { onItemClickListener.invoke(model) }

        // For animation of views
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(i: Int, binding: ItemPresetMenuBinding) {
        if (i > animLastPosition) {
            val myAnimSlideIn = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows by 200 ms per position, so row 3 starts after 600 ms.
            myAnimSlideIn.startOffset = (i * 200).toLong()
            binding.root.startAnimation(myAnimSlideIn)

            animLastPosition = i
        }
    }

    /**
     * Create the preset number of images
     */
    private fun drawSlotImages(slotNumber: Int, lySlotContainer: LinearLayout) {
        // A recycled row still holds its old images, so they are cleared before new ones are
        // added.
        lySlotContainer.removeAllViews()

        for (i in 1..slotNumber) {
            val view = ImageView(context)
            view.setLayoutParams(
                LinearLayout.LayoutParams(
                    toPx(11).toInt(),
                    toPx(24).toInt()
                )
            )
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_preset_slot))
            lySlotContainer.addView(view)
        }
    }
}
