/*
 * Shows AAPWModel options as single-choice radio rows for a RecyclerView and keeps the choice in
 * each item's isSelected flag. A tap first updates those flags through setItemClickState and only
 * then notifies OnClickListener, so the listener already sees the new state. getSelectedItem and
 * isCheckedAnyItem read the same flags.
 */
package com.miravo.ui.onboarding.questionflow.gender

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemOnboardingGenderBinding
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel

class GenderAdapter(internal var context: Context) :
    RecyclerView.Adapter<GenderAdapter.MyViewHolder>() {

    private var onClickListener: OnClickListener? = null
    private var list: MutableList<AAPWModel> = ArrayList()

    fun setOnClickListener(clickListener: OnClickListener) {
        this.onClickListener = clickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(_list: List<AAPWModel>) {
        // Holds the caller's list object, not a copy, so selection changes made here show up in
        // it.
        this.list = _list as MutableList<AAPWModel>
        notifyDataSetChanged()
    }

    fun getList(): List<AAPWModel> {
        return list
    }

    fun getSelectedItem():AAPWModel{
        // first throws NoSuchElementException when no item is selected, so a caller can check
        // isCheckedAnyItem beforehand.
        return list.first { it.isSelected }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ItemOnboardingGenderBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]

        // Background and radio state both follow isSelected, and both branches set the background
        // so a recycled row never keeps an old highlight.
        if (item.isSelected) {
            holder.binding.containerView.setBackgroundResource(
                R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp
            )
        } else {
            holder.binding.containerView.setBackgroundResource(
                R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp
            )
        }
        holder.binding.radioDefault.isChecked = item.isSelected

        holder.binding.txtTitle.text = item.displayName

        holder.binding.containerView.setOnClickListener {
            setItemClickState(position)

            onClickListener?.onItemClickListener(item, position)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setItemClickState(selectedPos: Int) {
        // At most one item stays selected: the tapped one is toggled and every other one is
        // cleared. With B selected, tapping A selects only A, and tapping B again leaves nothing
        // selected. All rows are rebound because up to two of them changed.
        list.forEachIndexed { index, _ ->
            if (index == selectedPos) {
                list[index].isSelected = !list[selectedPos].isSelected
            } else {
                list[index].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    fun isCheckedAnyItem(): Boolean = list.any { it.isSelected }

    class MyViewHolder(b: ItemOnboardingGenderBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemOnboardingGenderBinding = b
    }

    interface OnClickListener {
        fun onItemClickListener(item: AAPWModel, position: Int)
    }
}
