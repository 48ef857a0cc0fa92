/*
 * Shows device categories in a RecyclerView, binding each row's icon, title and subtitle from
 * resource ids held in the model, with single selection and a slide-in animation. setList replaces
 * the whole list and redraws it. A row click clears isSelected on every model, sets it on the
 * clicked one, redraws all rows, then hands the model to the listener given to setOnClickListener.
 * Selection lives in the DeviceCategoryModel objects themselves, so the code that supplied the
 * list sees it too.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemDeviceTypeBinding
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel

class DeviceCategoryListAdapter(context: Context) :
    RecyclerView.Adapter<DeviceCategoryListAdapter.MyViewHolder>() {

    internal var context: Context
    internal var list: List<DeviceCategoryModel> = ArrayList()
    /**
     * Defaults to a no-op, so clicks before setOnClickListener is called are simply ignored.
     */
    internal var onItemClickListener: (DeviceCategoryModel) -> Unit = {}
    /**
     * Highest position animated so far. The starting value of -1 makes position 0 animate on its
     * first bind. setList does not reset it.
     */
    var animLastPosition = -1

    init {
        this.context = context
    }

    fun setList(_list: List<DeviceCategoryModel>) {
        list = _list
        // No diff is computed, so every row is rebound after a replacement.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (DeviceCategoryModel) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding = ItemDeviceTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[holder.adapterPosition]

        holder.binding.ivIcon.setImageResource(model.icon)
        holder.binding.lblTitle.text = context.getString(model.displayName)
        holder.binding.lblSubText.text = context.getString(model.displayBody)
        // The row's selected state is reapplied from the model on every bind, so a recycled view
        // never keeps another row's highlight.
        holder.itemView.isSelected = model.isSelected

        holder.itemView.setOnClickListener {
            // Selection is updated before the listener runs, so the listener sees isSelected
            // already true on the model it receives.
            setItemSelected(position)
            onItemClickListener(model)
        }

        playAnimation(position, holder.binding)
    }

    private fun setItemSelected(selectedPos: Int) {
        if (selectedPos >= 0) {
            list.forEach {
                it.isSelected = false
            }
            list[selectedPos].isSelected = true
            // A full redraw is needed so the previously selected row also loses its highlight.
            notifyDataSetChanged()
        }
    }

    private fun playAnimation(position: Int, binding: ItemDeviceTypeBinding) {
        // Only positions beyond the furthest one reached animate. For example, after rows 0 to 5
        // have been bound, rebinding row 3 plays nothing, while binding row 6 animates and sets
        // animLastPosition to 6.
        if (position > animLastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(b: ItemDeviceTypeBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemDeviceTypeBinding

        init {
            binding = b
        }
    }
}
