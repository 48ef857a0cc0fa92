/*
 * Holds a pager tab's title together with a device type that can be reassigned later.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect.model

import com.miravo.datarepo.consts.supporteddevices.SupportedDevices

data class DeviceListPagerItemModel(
    val tabTitle: String,
    var deviceType: SupportedDevices.DeviceType
)
