/*
 * Shows audio preference options as selectable cards. A row looks selected when its model's
 * theramindEnabled equals the adapter's own theramindEnabled flag. Row taps go to a listener
 * registered with setOnClickListener. selectTheramindEnabled changes the flag and rebinds every
 * row so the highlight moves. Rows slide in once, each delayed more than the one before it.
 */
package com.miravo.ui.home.profile.routinepreferences.tmaudio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemTmAudioPreferenceBinding
import com.miravo.ui.home.profile.routinepreferences.tmaudio.model.TmAudioPreferenceListModel

class TmAudioPreferenceAdapter(
    var theramindEnabled: Boolean,
    internal var context: Context
) : RecyclerView.Adapter<TmAudioPreferenceAdapter.MyViewHolder>() {
    private var listModel: List<TmAudioPreferenceListModel> = ArrayList()
    /**
     * This is the highest position animated so far. It starts at -1 so that position 0 animates on
     * its first bind.
     */
    var animLastPosition = -1

     /**
      * The default is a no-op, so taps before setOnClickListener is called do nothing.
      */
     private var onItemClickListener: (TmAudioPreferenceListModel) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemTmAudioPreferenceBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * The whole list is replaced and every row is rebound. animLastPosition is not reset, so
     * positions already animated do not slide in again.
     */
    fun setList(_listModel: List<TmAudioPreferenceListModel>) {
        listModel = _listModel
        notifyDataSetChanged()
    }

    fun getList():List<TmAudioPreferenceListModel> {
        return listModel
    }

    override fun getItemCount() = listModel.size

    fun setOnClickListener(onItemClicksListener: (TmAudioPreferenceListModel) -> Unit) {
        onItemClickListener = onItemClicksListener
    }


    /**
     * The two branches differ only in the radio's checked state and the background drawable. For
     * example, with the adapter flag true, a row whose model is true is checked with the brand
     * border, and a false row is unchecked with the plain border.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = listModel[position]
        holder.binding.tvSubTitle.setText(model.subTitle)
        holder.binding.tvTitle.setText(model.title)
        if (theramindEnabled == model.theramindEnabled) {
            setAdapterViews(holder, model)
            holder.binding.radioDefault.isChecked = true
            // The radio is never clickable, so taps reach the row's click listener instead.
            holder.binding.radioDefault.isClickable = false
            holder.binding.constraintView.background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp
                )
        } else {
            holder.binding.radioDefault.isClickable = false
            holder.binding.radioDefault.isChecked = false
            setAdapterViews(holder, model)
            holder.binding.constraintView.background =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp
                )
        }
        playAnimation(position, holder.binding)
    }
    private fun setAdapterViews(holder: MyViewHolder, itemData: TmAudioPreferenceListModel) {

        // The listener is set again on each bind and captures this row's current model, so a
        // recycled view reports the item it now shows.
        holder.itemView.setOnClickListener { onItemClickListener(itemData) }
        holder.binding.tvTitle.setTextColor(context.getColor(R.color.text_primary))
        holder.binding.tvSubTitle.setTextColor(context.getColor(R.color.text_secondary))

    }

    class MyViewHolder(internal var binding: ItemTmAudioPreferenceBinding) :
        RecyclerView.ViewHolder(binding.root)
    /**
     * Only the flag changes, not the list. The full rebind re-runs the selection check for every
     * row.
     */
    fun selectTheramindEnabled(isEnable:Boolean) {
        theramindEnabled = isEnable
        notifyDataSetChanged()
    }
    private fun playAnimation(position: Int, binding: ItemTmAudioPreferenceBinding) {
        // Slide in each item only once, staggered by its position
        if (position > animLastPosition) {
            val myAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay grows with position: position 3 waits 600 ms and position 10 waits 2000 ms
            // before sliding in.
            myAnim.startOffset = (position * 200).toLong()
            binding.container.startAnimation(myAnim)
            animLastPosition = position
        }
    }
}
