package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

/** Returns the `updatedAt` timestamp from a [TheragunFDeviceState] result, or null when absent. */
internal object TGProPlusSenseRoutinePlayerDeviceUpdatedAt :
    (BleResult<TheragunFDeviceState>?) -> Long? {
    /**
     * Null when the result, its data or the device state is missing.
     */
    override fun invoke(deviceData: BleResult<TheragunFDeviceState>?): Long? =
        deviceData?.data?.deviceState?.updatedAt
}
