/*
 * Backs a RecyclerView list of scanned devices that the user picks one from. Callers add results
 * through addItem, which skips duplicate uids and fills in the image and a blank display name from
 * SupportedDevices before refreshing the whole list. Binding draws each row's selected state.
 * Tapping a row makes it the only selection, then passes its scanned device to the listener set by
 * setOnClickListener. Rows slide in once, the first time a higher position is bound.
 */
package com.miravo.ui.onboarding.adddevice.devicefind.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BaseScannedDevice
import com.miravo.R
import com.miravo.databinding.ItemFindDevicesBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDeviceScanningListDisplayNameString
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString

class DeviceFindListAdapter(context: Context) : RecyclerView.Adapter<DeviceFindListAdapter.MyViewHolder>() {

    /**
     * Holds rows in insertion order; addItem keeps their uids unique.
     */
    internal var deviceList = ArrayList<ListScanDeviceModel>()
    internal var onItemClickListener: (device: BaseScannedDevice) -> Unit = {}
    internal var context: Context
    /**
     * Highest position whose slide-in has already run; -1 means none yet, so position 0 animates
     * first.
     */
    var animLastPosition = -1

    init {
        this.context = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemFindDevicesBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    /**
     * A null device is ignored; an accepted one has its deviceInfo changed in place, so the
     * caller's object changes too.
     */
    fun addItem(device: ListScanDeviceModel?) {
        device?.deviceInfo?.let { deviceInf ->
            if (isNewDevice(deviceInf)) {
                val supportedDevice = SupportedDevices.getDeviceDetailById(deviceInf.deviceModelId)
                device.apply {
                    imageResourceId = supportedDevice.deviceListImageResourceId
                    if (deviceInf.displayName.isBlank()) {
                        deviceInf.displayName = supportedDevice.getDisplayNameString()
                    }
                }
                deviceList.add(device)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Linear scan by uid, so each add costs time proportional to the list size.
     */
    private fun isNewDevice(deviceInfo: BaseScannedDevice): Boolean {
        return deviceList.find { it.deviceInfo.uid == deviceInfo.uid } == null
    }

    fun setOnClickListener(onItemClicksListener: (device: BaseScannedDevice) -> Unit) {
        this.onItemClickListener = onItemClicksListener
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: DeviceFindListAdapter.MyViewHolder, position: Int) {

        val deviceModel = deviceList[holder.getBindingAdapterPosition()]

        //bind the views
        holder.binding.imgDevice.setImageResource(deviceModel.imageResourceId)
        // The row label comes from the model lookup, not from the stored displayName.
        holder.binding.textDeviceName.text = SupportedDevices.getDeviceDetailById(deviceModel.deviceInfo.deviceModelId).getDeviceScanningListDisplayNameString()

        if (deviceModel.isSelected) {
            holder.binding.imgCheck.visibility = View.VISIBLE
            holder.binding.relativeItemView.setBackgroundResource(R.drawable.bg_fill_surface_tertiary_round_corner_border_surface_brand_8dp)
        } else {
            holder.binding.imgCheck.visibility = View.INVISIBLE
            holder.binding.relativeItemView.setBackgroundResource(R.drawable.bg_fill_surface_secondary_round_corner_border_surface_border_8dp)
        }

        // The tap reads the holder's current position, while the callback receives the device
        // captured when the row was bound.
        holder.itemView.setOnClickListener {
            setItemSelected(holder.bindingAdapterPosition)
            onItemClickListener.invoke(deviceModel.deviceInfo)
        }

        playAnimation(position, holder.binding)
    }

    private fun playAnimation(position: Int, binding: ItemFindDevicesBinding) {
        // For example, after rows 0 to 4 have animated, binding row 2 again while scrolling back
        // plays nothing, while row 5 still animates.
        if (position > animLastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            binding.relativeItemView.startAnimation(animation)
            animLastPosition = position
        }
    }

    /**
     * Keeps at most one row selected; an out-of-range position, such as -1 for a detached holder,
     * clears every row.
     */
    private fun setItemSelected(selectedPos: Int) {
        deviceList.forEach {
            it.isSelected = false
        }
        deviceList.getOrNull(selectedPos)?.isSelected = true
        notifyDataSetChanged()
    }

    fun deselectAllItems() {
        deviceList.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps the inflated row binding so onBindViewHolder can reach its views.
     */
    class MyViewHolder(b: ItemFindDevicesBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemFindDevicesBinding

        init {
            this.binding = b
        }
    }
}
