/*
 * Shows AAPWModel items as selectable cards, each with a radio button, title and image, and allows
 * at most one item to be selected at a time. Selection is stored in each model's isSelected flag,
 * so the adapter changes the caller's objects in place. A tap updates these flags, redraws the
 * list and then notifies the registered listener. isCheckedAnyItem and getSelectedItem read the
 * same flags afterwards.
 */
package com.miravo.ui.onboarding.questionflow.skincare.focus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemSkincareFocusBinding
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel

class SkincareFocusAdapter(internal var context: Context) :
    RecyclerView.Adapter<SkincareFocusAdapter.MyViewHolder>() {

    private var onClickListener: OnClickListener? = null

    class MyViewHolder(internal var binding: ItemSkincareFocusBinding) : RecyclerView.ViewHolder(binding.root)

    var list: List<AAPWModel> = arrayListOf()
        set(value) {
            field = value as MutableList<AAPWModel>
            /**
             * Assigning a new list redraws every row.
             */
            notifyDataSetChanged()
        }

    fun setOnClickListener(clickListener: OnClickListener) {
        onClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemSkincareFocusBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]

        if (item.isSelected)
            holder.binding.constraintView.background = ContextCompat.getDrawable(context, R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        else
            holder.binding.constraintView.background = ContextCompat.getDrawable(context, R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp)

        holder.binding.radioDefault.isChecked = item.isSelected
        // Taps on the radio button fall through to the card's click handler, so selection changes
        // in one place only.
        holder.binding.radioDefault.isClickable = false
        holder.binding.txtTitle.text = item.displayName
        holder.binding.imgActivity.setImageResource(item.image)

        holder.binding.constraintView.setOnClickListener {
            // Selection is updated before the listener runs, so the listener sees the new
            // isSelected value, including false when the selected card is tapped again.
            setItemClickState(position)
            onClickListener?.onItemClickListener(item, position)
        }
    }

    /** Item click selection */
    private fun setItemClickState(selectedPos: Int) {
        for (i in list.indices) {
            if (i == selectedPos) {
                // Example: if item 1 is selected, tapping item 1 leaves nothing selected, while
                // tapping item 2 selects only item 2.
                list[i].isSelected = !list[selectedPos].isSelected
            } else {
                list[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    /** Check any item is checked or not */
    fun isCheckedAnyItem(): Boolean {
        return list.any {
            it.isSelected
        }
    }

    /** Get selected item from list */
    fun getSelectedItem(): AAPWModel {
        // Throws NoSuchElementException when nothing is selected, so check isCheckedAnyItem first.
        return list.first {
            it.isSelected
        }
    }

    interface OnClickListener {
        fun onItemClickListener(item: AAPWModel, position: Int)
    }
}
