/*
 * Shows the user's devices as a RecyclerView list, each row with an icon, a display name and a
 * model name looked up by the device's model id in SupportedDevices. setListItems wraps each
 * DeviceDetails in a ListMyDevicesModel and redraws the whole list. onBindViewHolder passes the
 * row and the current click callback to MyViewHolder, then plays a slide-in animation. One
 * callback serves two actions: the boolean is true for a tap on the row and false for a tap on the
 * edit icon.
 */
package com.miravo.ui.home.devicemanager.mydevices.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemManageDevicesBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.getDeviceDisplayName
import com.miravo.ui.home.devicemanager.mydevices.model.ListMyDevicesModel
import com.miravo.utils.toPx

class MyDevicesManageListAdapter(val context: Context) :
    RecyclerView.Adapter<MyDevicesManageListAdapter.MyViewHolder>() {

    internal var deviceList: ArrayList<ListMyDevicesModel> = ArrayList()
    /**
     * Starts as a no-op. It is handed to each holder at bind time, so rows that were bound before
     * setOnClickListener runs keep the previous callback until they are bound again.
     */
    internal var onItemClickListener: ((itemData: DeviceDetails, isItemClick: Boolean) -> Unit) = { _, _ -> }
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate. For example,
     * binding 0 to 5 animates each row, but scrolling back to row 3 does not.
     */
    var animLastPosition: Int = -1

    // Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent an item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflate the new view
        val itemDataBinding: ItemManageDevicesBinding =
            ItemManageDevicesBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(itemDataBinding)
    }

    // Replaces the shown items with the given devices
    fun setListItems(devices: List<DeviceDetails>?) {
        deviceList.clear()
        devices?.let {
            // Inserting at index i into the just-cleared list is the same as appending in order. A
            // null list leaves the adapter empty.
            for (i in it.indices) {
                deviceList.add(i, ListMyDevicesModel(it[i]))
            }
        }
        notifyDataSetChanged()
    }

    fun setOnClickListener(onItemClicksListener: ((itemData: DeviceDetails, isItemClick: Boolean) -> Unit)) {
        onItemClickListener = onItemClicksListener
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = deviceList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val itemData = deviceList[holder.bindingAdapterPosition]
        holder.onBind(itemData, onItemClickListener)
        playAnimation(position,holder.binding)
    }

    private fun playAnimation(position: Int,binding: ItemManageDevicesBinding) {
        if (position > animLastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in_out)
            binding.constraintItemView.startAnimation(animation)
            animLastPosition = position
        }
    }

    class MyViewHolder(b: ItemManageDevicesBinding) :
        RecyclerView.ViewHolder(b.root) {

        internal var binding: ItemManageDevicesBinding = b

        fun onBind(
            itemData: ListMyDevicesModel,
            onItemClickListener: ((itemData: DeviceDetails, isItemClick: Boolean) -> Unit)
        ) {

            binding.let {
                it.ivIcon.setImageResource(
                    SupportedDevices.getDeviceDetailById(itemData.deviceInfo.details.deviceModelId).deviceListImageResourceId
                )
                it.textDeviceName.text = (itemData.deviceInfo.getDeviceDisplayName())
                it.textDeviceModel.text =
                    SupportedDevices.getDeviceDetailById(itemData.deviceInfo.details.deviceModelId).getDisplayNameString()

                // Both listeners are set again on every bind, so a recycled view reports the item
                // it shows now.
                itemView.setOnClickListener { _ ->
                    onItemClickListener.invoke(itemData.deviceInfo, true)
                }

                // The first row gets a smaller top padding (8 instead of 12). Both branches set
                // the padding because a view recycled from row 0 must get the usual padding back.
                if (bindingAdapterPosition == 0) {
                    it.constraintItemView.setPadding(
                        toPx(24).toInt(),
                        toPx(8).toInt(),
                        toPx(24).toInt(),
                        toPx(12).toInt()
                    )
                } else {
                    it.constraintItemView.setPadding(
                        toPx(24).toInt(),
                        toPx(12).toInt(),
                        toPx(24).toInt(),
                        toPx(12).toInt()
                    )
                }

                it.ivEditMenu.setOnClickListener {
                    onItemClickListener.invoke(itemData.deviceInfo, false)
                }

            }

        }
    }
}
