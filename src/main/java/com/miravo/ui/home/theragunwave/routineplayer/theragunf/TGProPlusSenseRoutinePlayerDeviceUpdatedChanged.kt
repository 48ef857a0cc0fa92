package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

/** Reports true when the supplied value differs from the device's current `updatedAt`. */
internal object TGProPlusSenseRoutinePlayerDeviceUpdatedChanged :
    (BleResult<TheragunFDeviceState>?, Any?) -> Boolean {
    /**
     * Null against null counts as unchanged; null against any value counts as changed.
     */
    override fun invoke(
        deviceData: BleResult<TheragunFDeviceState>?,
        lastUpdatedAt: Any?,
    ): Boolean = deviceData?.data?.deviceState?.updatedAt != lastUpdatedAt
}
