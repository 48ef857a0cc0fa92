/*
 * Adds Android string lookups and a BLE conversion to SupportedDevice. Each name getter resolves a
 * stored resource id through the application context at call time. The list variants fall back to
 * the small-screen name when their optional id is null.
 */
@file:JvmName("SupportedDeviceKt")

package com.miravo.datarepo.consts.supporteddevices.model

import com.ixreno.consts.model.BleDevice
import com.miravo.App
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices

/**
 * The getter's JvmName keeps it from clashing on the JVM with getDisplayNameString, which would
 * otherwise get the same signature.
 */
val SupportedDevice.displayNameString: String
    @JvmName("displayNameString") get() = getDisplayNameString()

val SupportedDevice.smallScreenDisplayNameString: String
    @JvmName("smallScreenDisplayNameString") get() = getSmallScreenDisplayNameString()

fun SupportedDevice.getDisplayNameString(): String {
    return App.applicationContext().getString(displayName)
}

fun SupportedDevice.getSmallScreenDisplayNameString(): String {
    return App.applicationContext().getString(smallScreenDisplayName)
}

fun SupportedDevice.getDeviceListDisplayNameString(): String {
    return App.applicationContext().getString(deviceListDisplayName ?: smallScreenDisplayName)
}

fun SupportedDevice.getDeviceScanningListDisplayNameString(): String {
    return App.applicationContext().getString(deviceScanningListDisplayName ?: smallScreenDisplayName)
}

fun SupportedDevice.toBleDevice(): BleDevice {
    return BleDevice().apply {
        deviceModelId = this@toBleDevice.deviceModelId
        supportDeviceRename = this@toBleDevice.supportDeviceRename
        deviceType = with(SupportedDevices) { this@toBleDevice.deviceType.toBleType() }
        uid = ""
    }
}
