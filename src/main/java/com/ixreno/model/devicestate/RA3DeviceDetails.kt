/*
 * Holds the password, RTC and pairing-cancel flags for a device, plus its device id and master
 * UUID.
 */
package com.ixreno.model.devicestate

data class RA3DeviceDetails(
    var isPasswordSet: Boolean = false,
    var isRTCSet: Boolean = false,
    var isPairingRequestCanceledByUser: Boolean = false,
    var deviceId:String="ra-pro",
    var masterDeviceUUID:String="",
    var slaveDetail:details =details()
)
{
    /**
     * Nested record that pairs a slave's unique id with its firmware identification info.
     */
    data class details(
        var uniqueID:String="",
        var identificationInfo: DeviceFWInfo = DeviceFWInfo()
    )
}
