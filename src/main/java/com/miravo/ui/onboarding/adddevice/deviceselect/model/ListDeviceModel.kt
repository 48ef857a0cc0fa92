/*
 * Wraps a supported device with a mutable selection flag that starts as false.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect.model

import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice

data class ListDeviceModel(
    val deviceInfo: SupportedDevice,
    var isSelected: Boolean = false
)
