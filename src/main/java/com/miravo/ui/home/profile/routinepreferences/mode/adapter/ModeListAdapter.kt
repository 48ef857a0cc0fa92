/*
 * Shows routine-preference modes as radio-style rows and highlights the row whose modeType equals
 * routinePreferenceMode. setList swaps in new data and selectModeType moves the highlight. Both
 * rebind every row through notifyDataSetChanged. Row taps go to the lambda given to
 * setOnClickListener. When the mode is "not_connected" and hasBluetooth is false, the rows that
 * are not selected lose their tap handler and are faded. Each row slides in once, with a delay
 * that grows with its position.
 */
package com.miravo.ui.home.profile.routinepreferences.mode.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRpModeBinding
import com.miravo.ui.home.profile.routinepreferences.mode.model.RPModeListModel

class ModeListAdapter(
    var routinePreferenceMode: String,
    var hasBluetooth: Boolean,
    internal var context: Context
) : RecyclerView.Adapter<ModeListAdapter.MyViewHolder>() {

    private var rpListModel: List<RPModeListModel> = arrayListOf()
    /**
     * Holds the highest position animated so far. A row at or below it is not animated again, so
     * rows scrolled back into view don't replay the slide.
     */
    var animLastPosition = -1
    /**
     * Starts as a no-op, so taps before setOnClickListener is called do nothing.
     */
    private var onItemClickListener: (RPModeListModel) -> Unit = {}

    class MyViewHolder(b: ItemRpModeBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemRpModeBinding = b
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemBinding = ItemRpModeBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(itemBinding)
    }

    fun setList(_rpListModel: List<RPModeListModel>) {
        rpListModel = _rpListModel
        notifyDataSetChanged()
    }

    fun getList(): List<RPModeListModel> {
        return rpListModel
    }

    override fun getItemCount(): Int {
        return rpListModel.size
    }

    fun setOnClickListener(onItemClicksListener: (RPModeListModel) -> Unit) {
        onItemClickListener = onItemClicksListener
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val rpListModel = rpListModel[holder.adapterPosition]
        holder.binding.tvSubTitle.text = rpListModel.subTitle
        holder.binding.tvTitle.text = rpListModel.title

        if (routinePreferenceMode == rpListModel.modeType) {
            setAdapterViews(holder, rpListModel)
            holder.binding.radioDefault.isChecked = true
            // The radio button itself never takes taps, in either branch. Selection is driven only
            // by the row's click listener from setAdapterViews.
            holder.binding.radioDefault.isClickable = false
            holder.binding.constraintView.background =
                ContextCompat.getDrawable(context, R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        } else {
            holder.binding.radioDefault.isClickable = false
            holder.binding.radioDefault.isChecked = false
            holder.binding.constraintView.background =
                ContextCompat.getDrawable(context, R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp)
            // Without a connected device and no Bluetooth, other modes are shown faded and not selectable
            if (routinePreferenceMode == "not_connected" && !hasBluetooth) {
                // The listener must be cleared explicitly because a recycled holder may still
                // carry one from an earlier bind.
                holder.itemView.setOnClickListener(null)
                holder.binding.radioDefault.alpha = 0.5f
                holder.binding.tvTitle.setTextColor(context.getColor(R.color.text_primary))
                holder.binding.tvSubTitle.setTextColor(context.getColor(R.color.text_secondary))

            } else {
                setAdapterViews(holder, rpListModel)
            }

        }
        playAnimation(position, holder.binding)


    }

    /**
     * Restores full opacity and normal text colours. A recycled view may have been faded by the
     * disabled branch, so this undoes it.
     */
    private fun setAdapterViews(holderMy: MyViewHolder, itemData: RPModeListModel) {
        holderMy.itemView.setOnClickListener {
            onItemClickListener(itemData)
        }
        holderMy.binding.radioDefault.alpha = 1f
        holderMy.binding.tvTitle.setTextColor(context.getColor(R.color.text_primary))
        holderMy.binding.tvSubTitle.setTextColor(context.getColor(R.color.text_secondary))
    }

    /**
     * Only updates routinePreferenceMode and rebinds all rows, so the highlight and the clickable
     * state of every row are recomputed.
     */
    fun selectModeType(rpMode: String) {
        routinePreferenceMode = rpMode
        notifyDataSetChanged()
    }

    private fun playAnimation(position: Int, binding: ItemRpModeBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay is position × 200 ms. For example, the row at position 3 starts 600 ms
            // after binding.
            animation.startOffset = (position * 200).toLong()
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }
}
