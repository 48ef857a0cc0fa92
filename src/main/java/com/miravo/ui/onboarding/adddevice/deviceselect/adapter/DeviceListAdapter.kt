/*
 * Shows the supported devices as a single-choice list with a staggered slide-in animation. setList
 * takes the caller's list by reference and restarts the animation. Each bind styles the row from
 * its device's subtitle, type and selection flag. A tap clears every other flag, marks that row,
 * redraws the list and passes its device to the click callback. playAnimation only animates
 * positions beyond the highest one already animated, so scrolling back does not replay it.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ItemDevicesBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.consts.supporteddevices.model.getDeviceListDisplayNameString
import com.miravo.ui.onboarding.adddevice.deviceselect.model.ListDeviceModel
import com.miravo.utils.toPx

class DeviceListAdapter(internal var context: Context) :
    RecyclerView.Adapter<DeviceListAdapter.MyViewHolder>() {
    /**
     * Rows are changed in place when selection changes, so the caller's ListDeviceModel objects
     * see the new isSelected values.
     */
    internal var deviceList: ArrayList<ListDeviceModel> = ArrayList()
    internal var onItemClickListener: (deviceModel: SupportedDevice) -> Unit = {}

    class MyViewHolder(internal var binding: ItemDevicesBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemDevicesBinding.inflate(LayoutInflater.from(context))
        return MyViewHolder(binding)
    }

    fun setList(devicesList: ArrayList<ListDeviceModel>) {
        this.deviceList = devicesList
        // Lets the new list slide in again from row 0.
        animLastPosition = -1
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: (deviceModel: SupportedDevice) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Highest position that has already been animated; -1 means none yet.
     */
    var animLastPosition = -1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = deviceList[holder.adapterPosition]
        holder.binding.imgDevice.setImageResource(model.deviceInfo.deviceListImageResourceId)

        holder.binding.textDeviceName.text =
            model.deviceInfo.getDeviceListDisplayNameString()

        // Null hides the subtitle but keeps its space (INVISIBLE), 0 removes it (GONE), and any
        // other value is a string resource formatted with the device's generation value.
        if (model.deviceInfo.deviceListSubtitle != null) {
            if (model.deviceInfo.deviceListSubtitle != 0) {
                holder.binding.textDeviceGeneration.visibility = View.VISIBLE
                holder.binding.textDeviceGeneration.text =
                    App.applicationContext().getString(
                        model.deviceInfo.deviceListSubtitle!!,
                        SupportedDevices.getDeviceGenerationType(model.deviceInfo.deviceModelId)?.value
                    )
            } else {
                holder.binding.textDeviceGeneration.visibility = View.GONE
            }
        } else {
            holder.binding.textDeviceGeneration.visibility = View.INVISIBLE
        }
        when (model.deviceInfo.deviceType) {
            DeviceType.THERAFACE -> {
                // Padding is set in both branches because recycled views keep the padding of the
                // row they showed before.
                if (model.deviceInfo.deviceModelId != "TheraFace Depuffing Wand") {
                    holder.binding.imgDevice.setPadding(
                        9.toPx().toInt(),
                        0.toPx().toInt(),
                        9.toPx().toInt(),
                        9.toPx().toInt()
                    )
                } else {
                    holder.binding.imgDevice.setPadding(
                        0.toPx().toInt(),
                        0.toPx().toInt(),
                        0.toPx().toInt(),
                        0.toPx().toInt()
                    )
                }
            }
            DeviceType.RECOVERY_AIR -> {
                holder.binding.textDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            else -> {
            }
        }

        if (model.isSelected) {
            holder.binding.constraintViewSnackBar.setBackgroundResource(R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        } else {
            holder.binding.constraintViewSnackBar.setBackgroundResource(
                R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp
            )
        }

        // The device passed on is the one captured at bind time, while the selection uses the
        // holder's position at the moment of the tap.
        holder.itemView.setOnClickListener {
            setItemSelected(holder.adapterPosition)
            onItemClickListener.invoke(model.deviceInfo)
        }
        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemDevicesBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            // Each row waits 70 ms more than the one before it, so position 3 starts after 210 ms.
            animation.startOffset = (position * 70).toLong()
            binding.root.startAnimation(animation)
            animLastPosition = position
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setItemSelected(selectedPos: Int) {
        // A holder with no current position reports -1, and the tap is then ignored.
        if (selectedPos >= 0) {
            deviceList.forEach {
                it.isSelected = false
            }
            // Afterwards exactly one row is selected, and the full refresh rebinds every row's
            // background.
            deviceList[selectedPos].isSelected = true
            notifyDataSetChanged()
        }
    }
}
