/*
 * Shows one row per slave device, each displaying that device's firmware version. The row's text
 * color depends on the parent ListEditDeviceModel: only when its firmware check is done and an
 * update is required does a version differing from latestFWVersionInCMS get the
 * surface_connectivity color. Every other row uses text_secondary.
 */
package com.miravo.ui.home.devicemanager.editdevice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.databinding.ItemEditDeviceCollectionFwVersionBinding
import com.miravo.datarepo.db.table.SlaveDevicesEntity
import com.miravo.ui.home.devicemanager.editdevice.model.ListEditDeviceModel

class DeviceCollectionFirmwareVersionAdapter(
    private val context: Context,
    private val slaveDevice: List<SlaveDevicesEntity>,
    private val itemDataParent: ListEditDeviceModel
) : RecyclerView.Adapter<DeviceCollectionFirmwareVersionAdapter.MyViewHolder>() {

    class MyViewHolder(internal var binding: ItemEditDeviceCollectionFwVersionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemEditDeviceCollectionFwVersionBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The item is looked up by the holder's bindingAdapterPosition rather than the position
        // parameter.
        val itemData = slaveDevice[holder.bindingAdapterPosition]
        holder.binding.txtFirmwareVersion.text = itemData.firmwareVersion

        // Highlight versions that differ from the latest one when an update is required
        if (itemDataParent.firmWareCheckDone && itemDataParent.firmWareUpdateRequire) {
            // The comparison ignores case, so "V1.2" matches "v1.2" and stays text_secondary.
            if (itemDataParent.latestFWVersionInCMS.equals(itemData.firmwareVersion, true)) {
                holder.binding.txtFirmwareVersion.setTextColor(context.getColor(R.color.text_secondary))
            } else {
                holder.binding.txtFirmwareVersion.setTextColor(context.getColor(R.color.surface_connectivity))
            }
        } else {
            // Each branch sets a color explicitly because a recycled holder would otherwise keep
            // the color from its previous row.
            holder.binding.txtFirmwareVersion.setTextColor(context.getColor(R.color.text_secondary))
        }

    }

    /**
     * The row count follows the list given at construction; an empty list shows no rows.
     */
    override fun getItemCount(): Int = slaveDevice.size

}
