/*
 * Holds what a scan yields for one device: its identifiers, display name, locale, a Bluetooth flag
 * and firmware codes, plus one nested record per slave device. Every field defaults to empty.
 */
package com.ixreno.model

import com.ixreno.model.devicestate.DeviceFWInfo

open class BaseScannedDevice(
        var uid: String = "",

        var uuid: String = "",

        var deviceModelId: String = "",

        var displayName: String = "",

        var hasBluetooth: Boolean = false,

        var locale: String = "",

        var deviceIdentificationCodes: DeviceFWInfo = DeviceFWInfo(),

        var slaveDevicesInfo: MutableList<ScannedDeviceSlaveInfo> = mutableListOf()) {

    /**
     * Slave identifiers may stay null, while the firmware codes default to an empty DeviceFWInfo.
     */
    class ScannedDeviceSlaveInfo(
            var slaveUid: String? = null,

            var slaveUuid: String? = null,

            var slaveIdentificationCodes: DeviceFWInfo = DeviceFWInfo()
    )
}
