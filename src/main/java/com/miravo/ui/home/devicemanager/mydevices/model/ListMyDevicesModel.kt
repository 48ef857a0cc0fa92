package com.miravo.ui.home.devicemanager.mydevices.model

import com.miravo.datarepo.db.table.DeviceDetails

/**
 * Wraps one DeviceDetails as the item for one row of the adapter.
 */
data class ListMyDevicesModel(
    val deviceInfo: DeviceDetails)
