package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

/** Reports true when the supplied value differs from the HR-sensor `timestamp`. */
internal object TGProPlusSenseRoutinePlayerHrTimestampChanged :
    (BleResult<TheragunFDeviceState>?, Any?) -> Boolean {
    /**
     * Uses equals, so an Int equal in value to the Long timestamp still counts as changed.
     */
    override fun invoke(
        deviceData: BleResult<TheragunFDeviceState>?,
        lastTimestamp: Any?,
    ): Boolean = deviceData?.data?.hrSensorData?.timestamp != lastTimestamp
}
