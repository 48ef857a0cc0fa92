/*
 * Pairs a stored device with its list item type, locale and mutable firmware-check results for the
 * edit-device list.
 */
package com.miravo.ui.home.devicemanager.editdevice.model

import com.miravo.datarepo.db.table.DeviceDetails

data class ListEditDeviceModel(
    val deviceInfo: DeviceDetails,
    var firmWareCheckDone: Boolean = false,
    var firmWareUpdateRequire: Boolean = false,
    val itemType: Int,
    val locale: String = "",
    var latestFWVersionInCMS: String = ""
)
