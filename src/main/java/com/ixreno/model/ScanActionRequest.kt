package com.ixreno.model

import com.ixreno.consts.model.BleDevice
import com.polidea.rxandroidble2.scan.ScanRecord

/**
 * model to hold the data required for a scan request.
 * deviceDetailsToScan -> device details (macId or deviceName) based on the scanType the scan filtering is done.
 * scanType -> the type of scan. eg: SCAN_MAC_ID, SCAN_NAME, CUSTOM
 * onDeviceFoundListener -> if you need a custom functionality when a device is found, or search for a device based on deviceModelId you can pass your own function here.
 * scanMode -> the scan mode to use, 2 by default.
 */
data class ScanActionRequest(
    val deviceDetailsToScan: BleDevice,
    val scanType: ScanTypes = ScanTypes.SCAN_MAC_ID,
    val onDeviceFoundListener: (ScanRecord) -> Boolean = { true },
    val scanMode: Int = 2
) {
    // Each scan type carries a fixed Int, from 0 to 2. SCAN_MAC_ID is the default. Because
    // onDeviceFoundListener defaults to returning true, every matching ScanRecord is accepted
    // unless a listener is passed.
    enum class ScanTypes(val value: Int) {
        SCAN_MAC_ID(0),
        SCAN_NAME(1),
        CUSTOM(2)
    }
}
