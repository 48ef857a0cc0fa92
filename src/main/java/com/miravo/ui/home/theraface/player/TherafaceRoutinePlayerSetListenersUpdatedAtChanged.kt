package com.miravo.ui.home.theraface.player

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState

// True when the device status timestamp differs from the given value.
internal object TherafaceRoutinePlayerSetListenersUpdatedAtChanged : (BleResult<TFDeviceState>?, Any?) -> Boolean {
    /**
     * A null previous against a non-null current counts as changed; both null does not.
     */
    override fun invoke(previous: BleResult<TFDeviceState>?, current: Any?): Boolean =
        previous?.data?.deviceStatus?.updatedAt != current
}
