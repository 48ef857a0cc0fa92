/*
 * Shows preset options as tappable items in a RecyclerView and stores the selection in each
 * option's own isSelected flag. setList replaces the data, and binding styles each item as
 * selected, disabled or normal. Tapping an enabled, unselected item marks it through
 * setItemSelected and then notifies the registered listener. getSelectedItem reads the flags back.
 * A staggered slide-in animation plays once per position until resetAnimation clears the record.
 */
package com.miravo.ui.home.devicemanager.preset.createpreset.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemPresetOptionsBinding
import com.miravo.datarepo.consts.SupportedPresets.PresetOption
import com.miravo.utils.toPx

class PresetOptionListAdapter(
    internal var context: Context,
    val optionListType: Int
) : RecyclerView.Adapter<PresetOptionListAdapter.MyViewHolder>() {

    companion object {
        const val LIST_TYPE_PRESET_TIME = 1
        const val LIST_TYPE_PRESET_SPEED = 2
    }

    /**
     * Highest position animated so far. The value -1 means none, so position 0 still animates.
     */
    var animLastPosition = -1
    private var optionList: List<PresetOption> = ArrayList()
    internal var onItemClickListener: (optionSelected: PresetOption) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemPresetOptionsBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    /**
     * Keeps the caller's list reference without copying it. Later selection changes therefore
     * mutate the caller's option objects.
     */
    fun setList(devicesList: List<PresetOption>) {
        optionList = devicesList
        notifyDataSetChanged()
    }
    fun resetAnimation() {
        animLastPosition = -1
    }

    fun setOnClickListener(onItemClicksListener: (optionSelected: PresetOption) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount() = optionList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The option is read by adapterPosition, while the margin and animation below use the
        // position parameter.
        val option = optionList[holder.adapterPosition]
        holder.binding.txtTitle.text = option.title

        holder.binding.containerView.isSoundEffectsEnabled = option.isEnable
        // The text colour is reset on every bind because holders are recycled. Only the disabled
        // branch switches it to secondary.
        holder.binding.txtTitle.setTextColor(context.getColor(R.color.text_primary))

        // Selection is checked before enablement, so an option that is both selected and disabled
        // shows the selected background.
        if(option.isSelected) {
            holder.binding.containerView.setBackgroundResource(R.drawable.bg_preset_option_selected)
        } else if(!option.isEnable) {
            holder.binding.containerView.setBackgroundResource(R.drawable.bg_preset_option_disable)
            holder.binding.txtTitle.setTextColor(context.getColor(R.color.text_secondary))
        } else {
            holder.binding.containerView.setBackgroundResource(R.drawable.bg_preset_option)
        }

        // The last item gets no end margin. Every other item gets 10 units converted through toPx.
        if(position == optionList.size - 1)
            (holder.binding.containerView.layoutParams as LinearLayout.LayoutParams).marginEnd = 0
        else
            (holder.binding.containerView.layoutParams as LinearLayout.LayoutParams).marginEnd = 10.toPx().toInt()


        // The click handler captures the option from this bind and ignores taps on options that
        // are disabled or already selected.
        holder.binding.containerView.setOnClickListener {
            if(option.isEnable && !option.isSelected) {
                // The flags are updated before the listener runs, so a listener that calls
                // getSelectedItem receives this option.
                setItemSelected(option.id)
                onItemClickListener.invoke(option)
            }
        }

        playAnimation(position, holder.binding)
    }

    /**
     * The comparison ignores case. Every non-matching option is cleared, and an id that matches
     * nothing leaves no option selected.
     */
    fun setItemSelected(itemId: String) {
        optionList.forEach {
            it.isSelected = it.id.equals(itemId, true)
        }
        notifyDataSetChanged()
    }

    private fun playAnimation(position: Int, binding: ItemPresetOptionsBinding) {
        // Example: the first binds of positions 0, 1 and 2 animate with offsets of 0, 200 and 400
        // ms. Rebinding position 1 later does nothing because 1 is not above 2. The offset grows
        // with absolute position, so position 20 would wait 4000 ms.
        if(position > animLastPosition) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            anim.startOffset = (position * 200).toLong()
            binding.root.startAnimation(anim)
            animLastPosition = position
        }
    }

    /**
     * Returns the first flagged option in list order, or null when the list is empty or nothing is
     * flagged.
     */
    fun getSelectedItem(): PresetOption? {
        optionList.forEach {
            if(it.isSelected)
                return it
        }
        return null
    }

    class MyViewHolder(b: ItemPresetOptionsBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemPresetOptionsBinding = b
    }

}
