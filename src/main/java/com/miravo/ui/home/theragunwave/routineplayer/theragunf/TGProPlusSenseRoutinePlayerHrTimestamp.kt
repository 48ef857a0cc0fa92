package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

/** Pulls the HR-sensor timestamp from a [TheragunFDeviceState] result, or null when absent. */
internal object TGProPlusSenseRoutinePlayerHrTimestamp :
    (BleResult<TheragunFDeviceState>?) -> Long? {
    /**
     * Null when the result, its data or the HR sensor data is missing.
     */
    override fun invoke(deviceData: BleResult<TheragunFDeviceState>?): Long? =
        deviceData?.data?.hrSensorData?.timestamp
}
