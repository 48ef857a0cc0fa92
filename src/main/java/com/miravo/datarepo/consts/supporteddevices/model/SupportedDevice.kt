/*
 * Describes one device model as mutable fields: ids, string and drawable resource ids, type,
 * feature flags and minimum firmware. Every default matches the "pro" model, so subclasses and
 * callers overwrite what differs.
 */
package com.miravo.datarepo.consts.supporteddevices.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices

open class SupportedDevice {
    var deviceModelId = "pro"
    @StringRes
    var displayName =  R.string.device_name_pro
    @DrawableRes
    var deviceListImageResourceId =  R.drawable.img_theragun_pro
    var legacyDeviceModelId = "pro"
    var deviceType = SupportedDevices.DeviceType.THERAGUN
    var hasBluetooth = false
    var supportDeviceRename:Boolean = false
    var supportFreestylePlayer:Boolean = false
    var minFirmwareVersion: String = "0.0.0"
    var isDisplayOnList: Boolean = true
    var smallScreenDisplayName = R.string.device_name_pro
    var deviceListSubtitle: Int? = null
    /**
     * This and deviceListDisplayName fall back to smallScreenDisplayName in the name getters when
     * null.
     */
    var deviceScanningListDisplayName: Int? = null
    var deviceListDisplayName: Int? = null
    var isDeviceSupportedInApp: Boolean = true
}
