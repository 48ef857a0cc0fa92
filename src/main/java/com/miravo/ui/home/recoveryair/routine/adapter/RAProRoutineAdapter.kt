/*
 * Shows a list of RABleModeDetail routines as cards, each with a title, subtitle, icon and a
 * duration or "stays on" label. Replacing the list redraws every row. Each row gets the current
 * click callback when it is bound, and slides in with a delay that grows with its position. The
 * nested holder fills and styles one row; the custom routine gets a dark style, and
 * isRAPrimeJetBoot changes only the subtitle colour of the other rows.
 */
package com.miravo.ui.home.recoveryair.routine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemRaModeNewBinding
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setTintColor

class RAProRoutineAdapter(
    internal var context: Context,
    var isRAPrimeJetBoot : Boolean = false
) : RecyclerView.Adapter<RAProRoutineAdapter.MyViewHolder>() {
    var list: List<RABleModeDetail> = ArrayList()
        set(_list) {
            field = _list
            // Every list change redraws the whole list, with no per-item change diffing.
            notifyDataSetChanged()
        }

    /**
     * Highest position animated so far. It is never reset, even when the list is replaced.
     */
    private var animLastPosition = -1
    /**
     * Defaults to a no-op, so a click before setOnClickListener does nothing.
     */
    private var onItemClickListener: ((item: RABleModeDetail, position: Int) -> Unit) = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ItemRaModeNewBinding = ItemRaModeNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MyViewHolder(binding, context, parent)
    }

    /**
     * Rows that are already bound keep the old callback until they are bound again, because bind
     * captures the callback it is given.
     */
    fun setOnClickListener(onItemClicksListener: ((item: RABleModeDetail, position: Int) -> Unit)) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Data is looked up by the holder's adapter position, while the animation uses the
        // position passed in.
        holder.bind(list[holder.adapterPosition], context, onItemClickListener, isRAPrimeJetBoot)
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemRaModeNewBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // The delay is staggered at 70 ms per position, so position 3 starts after 210 ms.
            // Rows scrolled back into view do not replay the animation.
            animation.startOffset = (position * 70).toLong()
            binding.root.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(
        b: ItemRaModeNewBinding,
        var context: Context,
        var parent: ViewGroup
    ) : RecyclerView.ViewHolder(b.root) {

        internal var binding: ItemRaModeNewBinding = b

        fun bind(
            itemData: RABleModeDetail,
            context: Context,
            onItemClickListener: ((item: RABleModeDetail, position: Int) -> Unit),
            isRAPrimeJetBoot: Boolean
        ) {
            binding.lblTitle.text = context.getString(itemData.displayDetails.title)
            binding.lblSubText.text = context.getString(itemData.displayDetails.subTitle)
            binding.ivIcon.setImageResource(itemData.displayDetails.icon)

            itemView.setOnClickListener {
                // Reads adapterPosition at click time, so the callback gets the row's current
                // position rather than the one it had when bound.
                onItemClickListener(itemData, adapterPosition)
            }

            if (itemData.routineDetail.isStayOnSelected) {
                binding.txtMinutes.text = context.getString(R.string.ra_pre_routine_stays_on)
            } else {
                // The duration goes through TheraBodyUtils.getMilliseconds and then
                // getMinFromMilliseconds, and the whole-minute result fills the minutes string.
                binding.txtMinutes.text = context.getString(
                    R.string.ra_my_stats_monthly_statistics_total_time_min,
                    TheraBodyUtils.getMinFromMilliseconds(
                        TheraBodyUtils.getMilliseconds(
                            1,
                            itemData.routineDetail.duration.toLong()
                        )
                    ).toString()
                )
            }

            // The custom routine item gets the dark style
            if (context.getString(itemData.displayDetails.title) == context.getString(R.string.ra_routine_custom_title)) {
                // Both branches set background, colours, alpha and tint, so a recycled holder
                // never keeps the other style.
                binding.container.setBackgroundResource(R.drawable.bg_ra_mode_item_border_black_12dp)
                binding.lblTitle.setTextColor(context.getColor(R.color.text_white))
                binding.lblSubText.setTextColor(context.getColor(R.color.text_white))
                binding.lblSubText.alpha = 0.7f
                binding.txtMinutes.alpha = 0.7f
                binding.txtMinutes.setTextColor(context.getColor(R.color.text_white))
                binding.ivIcon.setTintColor(R.color.surface_invert)
            } else {
                binding.container.setBackgroundResource(R.drawable.bg_ra_mode_item_border_coffee_12dp)
                binding.lblTitle.setTextColor(context.getColor(R.color.text_primary))
                // The JetBoot flag only changes the subtitle colour in the non-custom style.
                if (isRAPrimeJetBoot) {
                    binding.lblSubText.setTextColor(context.getColor(R.color.text_primary))
                } else {
                    binding.lblSubText.setTextColor(context.getColor(R.color.text_secondary))
                }
                binding.lblSubText.alpha = 1F
                binding.txtMinutes.alpha = 1F
                binding.txtMinutes.setTextColor(context.getColor(R.color.text_secondary))
                binding.ivIcon.setTintColor(R.color.cerulean_frost)
            }
        }
    }
}
