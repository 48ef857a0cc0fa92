package com.miravo.ui.home.devicemanager.mydevices

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

/*  True when the running status in the result differs from the given status. */
internal object DeviceRunningStatusChanged :
    (BleResult<TheragunFDeviceState>?, Any?) -> Boolean {
    /**
     * Any missing link reads as null; null against a null status means unchanged.
     */
    override fun invoke(
        result: BleResult<TheragunFDeviceState>?,
        status: Any?,
    ): Boolean = result?.data?.deviceState?.deviceRunningStatus != status
}
