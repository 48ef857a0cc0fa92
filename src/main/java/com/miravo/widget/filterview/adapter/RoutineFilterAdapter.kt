/*
 * Shows filter categories as chips. A chip turns dark with white text and arrow when its model
 * reports an applied filter, and its label gains a count once more than one option is checked.
 * Taps go to the onItemClickListener lambda with the model and the current adapter position.
 * setList swaps the data and clearFilter unchecks every option, and each is followed by a full
 * redraw.
 */
package com.miravo.widget.filterview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemFilterChipViewBinding
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setTintColor
import androidx.core.content.ContextCompat

/**
 * Adapter for routine filter views
 */
class RoutineFilterAdapter(private val context:Context,routineFilterModel: List<RoutineFilterModel>) :
    RecyclerView.Adapter<RoutineFilterAdapter.MyViewHolder>() {
    /**
     * Defaults to a no-op, so taps before setOnClickListener do nothing.
     */
    var onItemClickListener : (RoutineFilterModel, Int) -> Unit = { _, _ -> }

    private var routineFilterModel: List<RoutineFilterModel> = routineFilterModel

    fun setOnClickListener(onItemClicksListener : (RoutineFilterModel, Int) -> Unit){
        this.onItemClickListener = onItemClicksListener
    }

    fun getList(): List<RoutineFilterModel> {
        return routineFilterModel
    }

    fun setList(list: List<RoutineFilterModel>) {
        // The new list replaces the reference without being copied.
        routineFilterModel = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding=
            ItemFilterChipViewBinding.inflate(LayoutInflater.from(context),parent,false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // Indexes the list with bindingAdapterPosition rather than the position parameter.
        holder.bind(routineFilterModel[holder.bindingAdapterPosition],context,onItemClickListener)
    }

    fun clearFilter(){
        // Only the options' isChecked flags change and the categories stay, so every chip rebinds
        // with no selection count.
        routineFilterModel.forEach { it.filterOptionList.forEach { filter-> filter.isChecked = false } }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return routineFilterModel.size
    }

    class MyViewHolder(b: ItemFilterChipViewBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemFilterChipViewBinding

        init {
            binding = b
        }

        fun bind(itemData:RoutineFilterModel,context: Context,onItemClickListener: (RoutineFilterModel,Int) -> Unit){
            if (itemData.isFilterApplied()){
                binding.constraintChipView.background = ContextCompat.getDrawable(context, R.drawable.ic_round_chip_button_black)
                binding.tvFilterType.setTextColor(context.getColor(R.color.white))
                binding.ivFilterArrow.setTintColor(R.color.white)
            }else{
                binding.constraintChipView.background = ContextCompat.getDrawable(context, R.drawable.ic_round_chip_button)
                binding.tvFilterType.setTextColor(context.getColor(R.color.text_primary))
                binding.ivFilterArrow.setTintColor(R.color.text_primary)
            }

            // The position is read when the tap happens, not when the row was bound.
            binding.constraintChipView.setOnClickListener(2000L) {
                onItemClickListener(itemData,bindingAdapterPosition)
            }
            val selectedCount = itemData.filterOptionList.count { it.isChecked }
            // For example, three checked options give a label built from filterNameResId with the
            // filter_count text for 3. With one or no options checked, an empty argument is passed
            // instead.
            binding.tvFilterType.text=context.getString(itemData.filterNameResId,if(selectedCount> 1) context.getString(R.string.filter_count, selectedCount) else "")
        }
    }

}
