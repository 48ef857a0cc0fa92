/*
 * Shows sleep timer choices as a single-choice list of rows, each with a title and a radio button.
 * Callers hand in items with setList and register a listener, then read the choice back with
 * getSelectedItem or isCheckedAnyItem. Tapping a row marks only that index as selected in the
 * shared list and redraws every row from isSelected. After that, the listener is told which item
 * was tapped.
 */
package com.miravo.ui.home.sleepmask.player.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemOnboardingGenderBinding

class SleepTimerOptionsAdapter(internal var context: Context) :
    RecyclerView.Adapter<SleepTimerOptionsAdapter.MyViewHolder>() {
    private var list: MutableList<SleepTimerOptionItem> = ArrayList()
    private var onClickListener: OnClickListener? = null

    fun setList(_list: List<SleepTimerOptionItem>) {
        // The caller's list object is kept as is, not copied, so selection flags set here show up
        // in the caller's items too.
        this.list = _list as MutableList<SleepTimerOptionItem>
        notifyDataSetChanged()
    }

    fun getList(): List<SleepTimerOptionItem> = list

    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemOnboardingGenderBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        // The cast assumes the row's parent layout is a RelativeLayout; margins are reset to zero
        // on every bind.
        val params = holder.binding.containerView.layoutParams as RelativeLayout.LayoutParams

        params.marginStart = 0
        params.marginEnd = 0

        holder.binding.containerView.layoutParams = params
        if (item.isSelected) {
            holder.binding.containerView.setBackgroundResource(R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        } else {
            holder.binding.containerView.setBackgroundResource(R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp)
        }
        holder.binding.radioDefault.isChecked = item.isSelected
        holder.binding.txtTitle.text = item.displayName

        // The position is captured at bind time. That stays correct because each click rebinds all
        // rows with fresh positions.
        holder.binding.containerView.setOnClickListener {
            setItemClickState(position)
            onClickListener?.onItemClickListener(item, position)
        }
    }

    /**
     * With three items and selectedPos 1, the flags become false, true, false; an index outside
     * the list clears every flag.
     */
    private fun setItemClickState(selectedPos: Int) {
        list.forEachIndexed { index, item ->
            if (index == selectedPos) list[index].isSelected = true
            else list[index].isSelected = false
        }
        notifyDataSetChanged()
    }

    fun isCheckedAnyItem(): Boolean = list.any { it.isSelected }

    /**
     * Returns null when nothing is selected.
     */
    fun getSelectedItem(): SleepTimerOptionItem? = list.firstOrNull { it.isSelected }

    class MyViewHolder(b: ItemOnboardingGenderBinding) :
        RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemOnboardingGenderBinding = b
    }

    interface OnClickListener {
        fun onItemClickListener(item: SleepTimerOptionItem, position: Int)
    }

    data class SleepTimerOptionItem(
        val duration: Int?,
        val displayName: String,
        var isSelected: Boolean = false
    )
}
