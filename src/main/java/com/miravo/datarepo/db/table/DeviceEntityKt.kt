/*
 * Adds helpers on DeviceDetails that combine its stored entity, its slave device list and the
 * supported-device catalogue. A device counts as a collection when it has at least one slave
 * device, and that test decides which id a caller gets back. The display name falls back to a
 * localized default built from the saved user's first name.
 */
@file:JvmName("DeviceEntityKt")

package com.miravo.datarepo.db.table

import com.ixreno.consts.model.BleDevice
import com.ixreno.consts.model.SlaveBleDevice
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail

fun DeviceDetails.toBleDevice(): BleDevice {
    val supportedDevice = SupportedDevices.getDeviceDetailById(details.deviceModelId)
    return BleDevice().apply {
        this.deviceModelId = details.deviceModelId
        // Running inside with(SupportedDevices) brings toBleType into scope as an extension on the
        // catalogue's device type.
        this.deviceType = with(SupportedDevices) { supportedDevice.deviceType.toBleType() }
        this.uid = details.uid
        this.uuid = details.uuid
        this.deviceName = details.displayName
        this.supportDeviceRename = supportedDevice.supportDeviceRename
        // Inside apply, this is the new BleDevice, so the qualified label is needed to reach the
        // DeviceDetails' slave list.
        this@toBleDevice.slaveDevice.forEach { slaveDevice ->
            this.slaveBleDevices.add(SlaveBleDevice(slaveDevice.uid, slaveDevice.uuid))
        }
    }
}

fun DeviceDetails.toSupportedDevice(): SupportedDevice {
    return SupportedDevices.getDeviceDetailById(details.deviceModelId)
}

fun DeviceDetails.isDeviceCollection(): Boolean {
    return this.slaveDevice.isNotEmpty()
}

val DeviceDetails.deviceDisplayName: String
    @JvmName("deviceDisplayName") get() = getDeviceDisplayName()

val DeviceDetails.collectionIdElseDeviceId: String
    @JvmName("collectionIdElseDeviceId") get() = getCollectionIdElseDeviceId()

fun DeviceDetails.getDeviceDisplayName() : String {
    return if (this.details.displayName.isEmpty()) {
        // Without a stored name, fall back to a default name built from the user's first name
        var userDetail = UserDetail()
        try {
            // A missing preference gives "", and Gson returns null for it, so the default
            // UserDetail is kept; malformed JSON throws, is caught, and also leaves the default.
            val json = PrefManager.preferences.getString("user_detail", "")
            val stored = PrefManager.obj_gson.fromJson(json ?: "", UserDetail::class.java)
            if (stored != null) {
                userDetail = stored
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        App.applicationContext()
            .getString(R.string.device_default_name, userDetail.firstName)
    } else {
        this.details.displayName
    }
}

/**
 * With two slave devices this returns the entity's collectionID; with none it returns the entity's
 * id.
 */
fun DeviceDetails.getCollectionIdElseDeviceId() = when{
    isDeviceCollection() -> this.details.collectionID
    else -> this.details.id
}
