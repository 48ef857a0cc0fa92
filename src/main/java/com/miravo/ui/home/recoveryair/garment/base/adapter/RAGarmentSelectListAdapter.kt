/*
 * Shows garment attachments in a RecyclerView in one of two modes fixed at construction. In radio
 * mode the whole row is tapped and the caller decides the selection. In checkbox mode each toggle
 * writes straight into the model's isEnabled. Both modes pass the item and its adapter position to
 * the one listener set through setOnClickListener. The models' isEnabled flags hold the selection
 * state: selectModeType rewrites them, and isAnyItemChecked and getAllEnabledAttachments read them
 * back. setList replaces the list whole and redraws every row.
 */
package com.miravo.ui.home.recoveryair.garment.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaGarmentSelectBinding
import com.miravo.ui.home.recoveryair.garment.base.model.GarmentItemListModel
import com.miravo.utils.setDrawableTint

/**
 * isSelectGarment true picks radio mode, false picks checkbox mode; it is read at each bind, so
 * changing it only affects rows bound afterwards.
 */
class RAGarmentSelectListAdapter(internal var context: Context, var isSelectGarment: Boolean = false) :
    RecyclerView.Adapter<RAGarmentSelectListAdapter.MyViewHolder>() {

    /**
     * setList stores the caller's list itself, so isEnabled changes made here show up in the
     * caller's models.
     */
    var garmentList: List<GarmentItemListModel> = mutableListOf()
        private set
    /**
     * Starts at -1 so position 0 animates, and it is never reset, so after setList rows at or
     * below it do not slide in again.
     */
    private var animLastPosition = -1

    private var onItemClickListener: (GarmentItemListModel, Int) -> Unit = { _, _ -> }

    class MyViewHolder(b: ItemRaGarmentSelectBinding, context: Context, var parent: ViewGroup) : RecyclerView.ViewHolder(b.root) {

        internal var binding: ItemRaGarmentSelectBinding
        var context: Context

        init {
            this.binding = b
            this.context = context
        }

        fun bind(itemData: GarmentItemListModel, context: Context, onItemClickListener: (garment: GarmentItemListModel, position: Int) -> Unit, isSelectGarment: Boolean) {

            with(itemData) {
                binding.lblTitle.text = context.getString(this.attachmentDetails.name)
                binding.lblSubText.text = context.getString(this.attachmentDetails.body)
                binding.ivRaGarment.setImageResource(this.attachmentDetails.iconRes)

                if (isSelectGarment) {
                    with(binding) {
                        chkGarment.visibility = View.GONE
                        radioDefault.visibility = View.VISIBLE
                        // The radio only mirrors isEnabled; taps go to the row listener below, and
                        // nothing in this branch changes isEnabled, so the caller must, for
                        // example with selectModeType.
                        radioDefault.isClickable = false
                        if (itemData.isEnabled) {
                            binding.radioDefault.isChecked = true
                            binding.radioDefault.buttonDrawable?.let { it.setDrawableTint(context, R.color.accent_black) }
                        } else {
                            binding.radioDefault.isChecked = false
                            binding.radioDefault.buttonDrawable?.let { it.setDrawableTint(context, R.color.surface_border) }
                        }
                        itemView.setOnClickListener {
                            onItemClickListener(itemData, adapterPosition)
                        }

                    }
                } else {
                    with(binding) {
                        chkGarment.visibility = View.VISIBLE
                        radioDefault.visibility = View.GONE
                        // Drop the listener of a recycled item so setting the state doesn't report to it
                        chkGarment.setOnCheckedChangeListener(null)
                        chkGarment.isChecked = itemData.isEnabled
                        chkGarment.setOnCheckedChangeListener { _, isChecked ->
                            itemData.isEnabled = isChecked
                            onItemClickListener(itemData, adapterPosition)
                        }
                    }
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemRaGarmentSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding, context, parent)
    }

    fun setList(_list: List<GarmentItemListModel>) {
        this.garmentList = _list
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (GarmentItemListModel, position: Int) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return garmentList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(garmentList[holder.adapterPosition], context, onItemClickListener, isSelectGarment)
        playAnimation(position, holder.binding)
    }

    // Slides in each row once, the first time it is shown, staggered by its position
    private fun playAnimation(position: Int, binding: ItemRaGarmentSelectBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows by 70 ms per position; for example, position 3 starts after 210 ms.
            animation.startOffset = (position * 70).toLong()
            binding.root.startAnimation(animation)
            animLastPosition = position
        }
    }

    fun selectModeType(rpMode: Int) {


        // Compares name resources, so every item whose name equals rpMode is enabled and all
        // others are cleared; with no match, all are cleared.
        garmentList.forEach { item ->
            item.isEnabled = (item.attachmentDetails.name == rpMode)
        }
        notifyDataSetChanged()

    }

    fun isAnyItemChecked(): Boolean {
        return garmentList.any { it.isEnabled }
    }

    fun getAllEnabledAttachments(): List<String> {
        // Gives the attachment IDs of enabled items in list order, or an empty list if none are
        // enabled.
        return garmentList.filter { it.isEnabled }.map { it.attachmentDetails.attachmentID }
    }


}
