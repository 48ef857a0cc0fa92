/*
 * Builds the option rows of a device edit screen, such as edit routines, rename, firmware version,
 * language and forget device, for one DeviceDetails, and shows them through a single row layout.
 * setListItems rebuilds deviceList in a fixed order and refreshes the list.
 * setFirmwareVersionStatus later marks the firmware row as checked, so it stops showing progress.
 * onBindViewHolder resets the shared views and then fills them by the row's itemType. Row taps go
 * to onItemClickListener, and animLastPosition is kept across binds so that each position slides
 * in only once.
 */
package com.miravo.ui.home.devicemanager.editdevice.adapter

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemEditDeviceBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.datarepo.db.table.SlaveDevicesEntity
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.devicemanager.editdevice.model.ListEditDeviceModel
import com.miravo.utils.setOnClickListener
import com.miravo.utils.toPx
import com.miravo.utils.GridSpacingItemDecoration

import unnamed.getSpannableStringWithImages

class EditDeviceListAdapter(internal var context: Context) :
    RecyclerView.Adapter<EditDeviceListAdapter.MyViewHolder>() {

    /**
     * Backing rows, indexed by adapter position; setListItems clears and refills it, and the
     * firmware row's status fields are changed in place.
     */
    internal var deviceList: ArrayList<ListEditDeviceModel> = arrayListOf()
    /**
     * Starts as a no-op, so rows tapped before setOnClickListener is called do nothing.
     */
    internal var onItemClickListener: ((at: ListEditDeviceModel) -> Unit) = {}

    /**
     * Codes stored in ListEditDeviceModel.itemType; every row uses ItemEditDeviceBinding, and
     * onBindViewHolder picks the content by this code.
     */
    companion object {
        const val VIEW_TYPE_FIRMWARE_UPDATE = 1
        const val VIEW_TYPE_RENAME_DEVICE = 2
        const val VIEW_TYPE_DELETE_DEVICE = 3
        const val VIEW_TYPE_EDIT_ROUTINES = 4
        const val VIEW_TYPE_LANGUAGE = 5
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        val binding = ItemEditDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Rows are added in the order routines, rename, firmware, language, delete. For example, a
     * non-default Bluetooth device whose model is not "prime", outside the firmware flow, gets
     * rename, firmware and delete, which is three rows.
     */
    fun setListItems(device: DeviceDetails, isInFirmwareUpgradeFlow: Boolean = false) {
        val deviceSupportPresets = SupportedDevices.isDevicePresetsSupported(device)
        // Clearing first makes repeated calls replace the list; the firmware row is a new model,
        // so status set earlier by setFirmwareVersionStatus is not carried over.
        deviceList.clear()
        if (deviceSupportPresets && device.details.isDefault && SupportedDevices.isDeviceOnSupportedFirmware(device)) {
            deviceList.add(ListEditDeviceModel(device, itemType = VIEW_TYPE_EDIT_ROUTINES))
        }
        // In the firmware upgrade flow, rename and delete are left out, so only routines, firmware
        // and language rows can appear.
        if(!isInFirmwareUpgradeFlow){
            deviceList.add(ListEditDeviceModel(device, itemType = VIEW_TYPE_RENAME_DEVICE))
        }
        if(device.details.hasBluetooth && isPrimeFirmwareUpdateEnabled(device)){
            deviceList.add(ListEditDeviceModel(device, itemType = VIEW_TYPE_FIRMWARE_UPDATE))
        }
        if (deviceSupportPresets && device.details.isDefault && SupportedDevices.isDeviceOnSupportedFirmware(
                device
            ) && SupportedDevices.isDeviceLanguageSupported(device)
        ) {
            deviceList.add(ListEditDeviceModel(device, itemType = VIEW_TYPE_LANGUAGE, locale = device.details.locale))
        }
        if(!isInFirmwareUpgradeFlow){
            deviceList.add(ListEditDeviceModel(device, itemType = VIEW_TYPE_DELETE_DEVICE))
        }
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the list is empty or has no firmware row, because getFirmwareUpgradeItem
     * then returns null and the safe calls skip.
     */
    fun setFirmwareVersionStatus(isUpdateRequire: Boolean, version: String="") {
        if (deviceList.size > 0) {
            getFirmwareUpgradeItem()?.firmWareUpdateRequire = isUpdateRequire
            getFirmwareUpgradeItem()?.firmWareCheckDone = true
            getFirmwareUpgradeItem()?.latestFWVersionInCMS=version
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the first row of type VIEW_TYPE_FIRMWARE_UPDATE, or null when the list is empty or
     * holds no such row.
     */
    fun getFirmwareUpgradeItem(): ListEditDeviceModel? {
        var firmwareUpgradeItem: ListEditDeviceModel? = null
        if (deviceList.size > 0) {
            deviceList.firstOrNull { it.itemType == VIEW_TYPE_FIRMWARE_UPDATE }?.let {
                firmwareUpgradeItem = it
            }
        }
        return firmwareUpgradeItem
    }

    fun setOnClickListener(onItemClicksListener: (item: ListEditDeviceModel) -> Unit) {
        onItemClickListener = onItemClicksListener
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val itemData = deviceList[holder.adapterPosition]
        // Holders are reused across row types, so views one type turns on, like the language
        // group, spinner or dot, are hidden again before each bind.
        holder.binding.firmwareProgress.visibility = View.GONE
        holder.binding.rvFWversionsList.visibility = View.GONE
        holder.binding.groupLanguage.visibility = View.GONE
        holder.binding.ivFWDot.visibility = View.GONE
        // Resets the title colour, since the delete row paints it with the alert colour and a
        // recycled holder would keep that.
        holder.binding.lblTitle.setTextColor(context.getColor(R.color.text_primary))
        (holder.binding.lblTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            18.toPx().toInt()
        (holder.binding.dividerView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            18.toPx().toInt()
        if (itemData.itemType == VIEW_TYPE_FIRMWARE_UPDATE) {
            (holder.binding.lblTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                18.toPx().toInt()
            (holder.binding.dividerView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                18.toPx().toInt()
            holder.binding.lblTitle.text = context.getString(R.string.device_firmware_version)
            holder.binding.lblSubText.visibility = View.VISIBLE
            holder.binding.ivIcon.setImageResource(R.drawable.ic_firmware_update)
            // For a device collection, the grid lists the main device first, built as a
            // SlaveDevicesEntity with an empty first field, then every slave device. With two
            // slaves that is three entries, laid out in two columns.
            if (itemData.deviceInfo.isDeviceCollection()) {
                holder.binding.rvFWversionsList.visibility = View.VISIBLE
                val list: MutableList<SlaveDevicesEntity> = mutableListOf(
                    SlaveDevicesEntity(
                        "",
                        itemData.deviceInfo.details.id,
                        itemData.deviceInfo.details.uid,
                        itemData.deviceInfo.details.uuid,
                        itemData.deviceInfo.details.firmwareVersion
                    )
                )
                list.addAll(itemData.deviceInfo.slaveDevice)
                val deviceCollectionAdapter = DeviceCollectionFirmwareVersionAdapter(
                    holder.binding.rvFWversionsList.context,
                    list, itemData
                )
                holder.binding.rvFWversionsList.layoutManager =
                    GridLayoutManager(holder.binding.rvFWversionsList.context, 2)
                holder.binding.rvFWversionsList.addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        0.toPx().toInt(),
                        false
                    )
                )
                holder.binding.rvFWversionsList.adapter = deviceCollectionAdapter
            }
            // Three states: check not done shows the progress view with the up-to-date copy; done
            // with an update shows the update copy and the dot; done without an update shows the
            // up-to-date copy.
            if (itemData.firmWareCheckDone) {
                if (itemData.firmWareUpdateRequire) {
                    // Collections show only the update copy, because their versions appear in the
                    // grid; single devices put their firmware version, then the [dotIcon] token,
                    // then the copy.
                    holder.binding.lblSubText.text = if (itemData.deviceInfo.isDeviceCollection()) {
                        context.getString(R.string.device_update_available_copy)
                    } else {
                        getSpannableStringWithImages(
                            context,
                            itemData.deviceInfo.details.firmwareVersion + " [dotIcon] " + context.getString(R.string.device_update_available_copy),
                            arrayListOf(),
                            0
                        )
                    }
                    holder.binding.lblSubText.setTextColor(
                        context.getColor(R.color.text_secondary)
                    )
                    holder.binding.ivFWDot.visibility = View.VISIBLE
                } else {
                    holder.binding.lblSubText.text = getFWUpToDateCopy(itemData)
                    holder.binding.lblSubText.setTextColor(
                        context.getColor(R.color.text_secondary)
                    )
                }

                // INVISIBLE rather than GONE, so the progress view still takes up its space in the
                // layout.
                holder.binding.firmwareProgress.visibility = View.INVISIBLE
            } else {
                holder.binding.firmwareProgress.visibility = View.VISIBLE
                holder.binding.lblSubText.text = getFWUpToDateCopy(itemData)
                holder.binding.lblSubText.setTextColor(context.getColor(R.color.text_secondary))
            }
            holder.binding.lblTitle.setTextColor(context.getColor(R.color.text_primary))
        } else if (itemData.itemType == VIEW_TYPE_RENAME_DEVICE) {
            holder.binding.lblTitle.text =
                context.getString(R.string.device_edit_rename_device)
            holder.binding.lblSubText.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.drawable.ic_rename)
        } else if (itemData.itemType == VIEW_TYPE_DELETE_DEVICE) {
            holder.binding.lblTitle.text =
                context.getString(R.string.device_edit_forget_device)
            holder.binding.lblTitle.setTextColor(
                context.getColor(R.color.handlers_surface_alert)
            )
            holder.binding.lblSubText.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.drawable.ic_delete_red)
        } else if (itemData.itemType == VIEW_TYPE_EDIT_ROUTINES) {
            holder.binding.lblTitle.text =
                context.getString(R.string.device_manage_edit_routines)
            holder.binding.lblSubText.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.drawable.ic_edit_routine)
        }  else if (itemData.itemType == VIEW_TYPE_LANGUAGE) {
            holder.binding.lblTitle.text =
                context.getString(R.string.profile_language_selection)
            holder.binding.lblSubText.visibility = View.GONE
            // Label and flag are set only when a locale matches the row's code.
            val language = LocaleManager.getLocaleByCMSCode(itemData.locale)
            language?.let {
                holder.binding.lblLanguage.text = language.titleTranslation
                holder.binding.ivFlag.setImageResource(it.languageFlagIcon)
            }
            holder.binding.ivIcon.setImageResource(R.drawable.ic_language)
            holder.binding.groupLanguage.visibility = View.VISIBLE
        }
        // Suppresses layout passes and scrolling of the inner firmware grid; this is applied on
        // every bind, including rows that hide the grid.
        holder.binding.rvFWversionsList.suppressLayout(true)

        // The whole row forwards its model, which carries itemType, so the listener decides what
        // the tap does.
        holder.binding.container.setOnClickListener(1000L) {
            onItemClickListener(itemData)
        }
        playAnimation(position, holder.binding)
    }

    /**
     * Collections get only the up-to-date copy, while single devices prefix it with their firmware
     * version and the [dotIcon] token, the same pattern as the update copy.
     */
    private fun getFWUpToDateCopy(itemData: ListEditDeviceModel): SpannableString {
        return if (itemData.deviceInfo.isDeviceCollection()) {
            getSpannableStringWithImages(
                context,
                context.getString(R.string.device_up_to_date_copy),
                arrayListOf(),
                0
            )
        } else {
            getSpannableStringWithImages(
                context,
                itemData.deviceInfo.details.firmwareVersion + " [dotIcon] " + context.getString(R.string.device_up_to_date_copy),
                arrayListOf(),
                0
            )
        }
    }

    class MyViewHolder(b: ItemEditDeviceBinding) : RecyclerView.ViewHolder(b.root) {
        internal var binding: ItemEditDeviceBinding = b
    }

    /**
     * Highest position that has been animated so far. setListItems does not reset it, so rows
     * rebuilt at already-seen positions do not slide in again.
     */
    var animLastPosition = -1

    /**
     * Example: the first layout binds positions 0 to 4, which sets this to 4; scrolling back to
     * position 2 plays nothing, and position 5 animates.
     */
    private fun playAnimation(position: Int, binding: ItemEditDeviceBinding) {
        // Slide in each item only the first time its position is shown
        if (position > animLastPosition) {
            val animation: Animation =
                AnimationUtils.loadAnimation(context, R.anim.list_item_slide_in)
            binding.container.startAnimation(animation)
            animLastPosition = position
        }
    }

    /**
     * True for every model other than "prime"; a "prime" device gets the firmware row only when
     * the "prime_firmware_update" flag is enabled.
     */
    private fun isPrimeFirmwareUpdateEnabled(device: DeviceDetails): Boolean {
        return FeatureFlagManager.isFeatureEnabled("prime_firmware_update") || device.details.deviceModelId != "prime"
    }
}
