/*
 * Starts a lock or unlock write and forwards its outcome through a collector that answers this
 * producer scope with the manager's device state.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.TheragunFLockAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<TheragunFDeviceState>>.setDeviceLockStatusProducer(
    isLockDevice: Boolean, manager: TheraGunFBleManager
) {
    TheragunFLockAction.setDeviceLockStatus(isLockDevice = isLockDevice).collect(
        SetDeviceLockStatusCollector(this, manager)
    )
}
