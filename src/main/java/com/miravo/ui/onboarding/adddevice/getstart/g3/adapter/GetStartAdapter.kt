/*
 * Shows a list of setup steps, each with a remote image, a title and a subtitle, in a
 * RecyclerView. The adapter turns each GetStartItem into a row: onCreateViewHolder inflates a row
 * binding through ViewPagerViewHolder.from, and onBindViewHolder hands that holder the item at the
 * same position.
 */
package com.miravo.ui.onboarding.adddevice.getstart.g3.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.miravo.databinding.ItemGetstartBinding
import com.miravo.ui.onboarding.adddevice.getstart.g3.model.GetStartItem
import com.miravo.utils.setGlideUrlImage

/**
 * getItemCount and onBindViewHolder both read onboardingItem as it is at the time of the call, so
 * the positions they use come from the same list.
 */
class GetStartAdapter(var onboardingItem: List<GetStartItem>) :
    RecyclerView.Adapter<GetStartAdapter.ViewPagerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        return ViewPagerViewHolder.from(parent)
    }

    override fun getItemCount(): Int {
        return onboardingItem.size
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        holder.bind(onboardingItem[position])
    }

    /**
     * The constructor is private, so from() is the only way to create a holder with an inflated
     * binding.
     */
    class ViewPagerViewHolder private constructor(internal val binding: ItemGetstartBinding) :
        ViewHolder(binding.root) {
        fun bind(item: GetStartItem) {

            binding.txtPairDeviceTitle.text = item.title

            binding.imgPairDevice.setGlideUrlImage(item.image
            )

            // The scale type is set on every bind, so a reused holder does not keep the scale type
            // of the item it showed before.
            binding.imgPairDevice.scaleType = item.scaleType

            binding.txtPairDeviceSubTitle.text = item.subTitle
        }

        companion object {
            fun from(parent: ViewGroup): ViewPagerViewHolder {
                val binding = ItemGetstartBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ViewPagerViewHolder(binding)
            }
        }
    }
}
