/*
 * Shows filter options as rows with a name, a checkbox and an optional icon, and reports taps on
 * enabled rows through an OnClickListener. A tap only notifies the listener and does not check
 * anything. Toggling happens when setMultipleItemSelected is called, and isCheckedAnyItem and
 * getList then read the checked state.
 */
package com.miravo.widget.filterview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.databinding.ItemApplyFilterRoutineBinding
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel

class ApplyFilterAdapter(internal var context: Context) :
    RecyclerView.Adapter<ApplyFilterAdapter.MyViewHolder>() {
    private var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onItemClickListener(item: FilterModel, position: Int)
    }

    private var list: MutableList<FilterModel> = ArrayList()
    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemApplyFilterRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setList(_list: List<FilterModel>) {
        // Keeps the caller's list itself, not a copy, so later edits to it or to its items show up
        // here.
        list = _list as MutableList<FilterModel>
        notifyDataSetChanged()
    }

    fun getList(): List<FilterModel> {
        return list
    }

    /**
     * False for an empty list.
     */
    val isCheckedAnyItem: Boolean get() = list.any { it.isChecked }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[position]
        if (model.isEnabled) {
            // The position is captured at bind time and passed back unchanged to the listener.
            holder.binding.constraintView.setOnClickListener {
                onClickListener?.onItemClickListener(model, position)
            }
            holder.binding.constraintView.alpha = 1f
        } else {
            // Clearing the listener stops a recycled holder from keeping the click handler of an
            // earlier enabled item.
            holder.binding.constraintView.setOnClickListener(null)
            holder.binding.constraintView.alpha = 0.3f
        }
        holder.binding.txtName.text = model.filterName
        holder.binding.chkFilter.isChecked = model.isChecked;
        model.icon?.let {
            holder.binding.ivIcon.setImageResource(it)
            holder.binding.ivIcon.visibility = View.VISIBLE
        } ?: run {
            // With a null icon the image is cleared and hidden, so a recycled row shows no
            // leftover icon.
            holder.binding.ivIcon.setImageDrawable(null)
            holder.binding.ivIcon.visibility = View.GONE
        }
    }

    /**
     * Flips one item's isChecked and redraws only that row; for example, row 2 goes from false to
     * true. selectedPos must be below getItemCount().
     */
    fun setMultipleItemSelected(selectedPos: Int) {
        list[selectedPos].isChecked = !list[selectedPos].isChecked
        notifyItemChanged(selectedPos)
    }

    class MyViewHolder(b: ItemApplyFilterRoutineBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemApplyFilterRoutineBinding

        init {
            binding = b
        }
    }
}
