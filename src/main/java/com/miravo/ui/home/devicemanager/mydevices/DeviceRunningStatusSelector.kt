package com.miravo.ui.home.devicemanager.mydevices

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails

/*  Reads `deviceState.deviceRunningStatus` from a device state result,
 *      or null when any part of it is missing. */
internal object DeviceRunningStatusSelector :
    (BleResult<TheragunFDeviceState>?) ->
    TheragunFDeviceStatusDetails.DeviceRunningStatus? {
    /**
     * Same result as result?.data?.deviceState?.deviceRunningStatus.
     */
    override fun invoke(
        result: BleResult<TheragunFDeviceState>?,
    ): TheragunFDeviceStatusDetails.DeviceRunningStatus? {
        // Each level returns null early, so a null result does not say which part was missing.
        if (result == null) return null
        val data = result.data ?: return null
        val deviceState = data.deviceState ?: return null
        return deviceState.deviceRunningStatus
    }
}
