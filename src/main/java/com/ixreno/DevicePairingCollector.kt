/*
 * Turns the boolean result of a pairing step into one device-state result sent with
 * trySendAndClose. A failed step sends an error and disconnects. A device with no password set is
 * marked paired only when its model id is "ra-pro"; any other model gets an error and a
 * disconnect. With a password set, the device state is collected first, and only then is the
 * device marked paired.
 */
package com.ixreno

import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class DevicePairingCollector(private val manager: RecoveryAir3BleManager,
                             private val callbackFlow: ProducerScope<BleResult<out BaseDeviceState>>,
                             private val device: BleDevice) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(result: BleResult<Boolean>) {
        if (result !is BleResult.Success) {
            callbackFlow.trySendAndClose(BleResult.Error("error",
                manager.deviceState))
            manager.disconnectDevice()
            return
        }
        // deviceDetail must already be filled in by this point, or the !! throws.
        if (!manager.deviceState.deviceDetail!!.isPasswordSet) {
            if (device.deviceModelId == "ra-pro") {
                manager.deviceState.isDevicePaired = true
                callbackFlow.trySendAndClose(BleResult.Success(manager.deviceState))
            } else {
                callbackFlow.trySendAndClose(BleResult.Error("error",
                    manager.deviceState))
                manager.disconnectDevice()
            }
            return
        }
        // connected, so getting device state
        manager.getStateFromDevice().collect(RecoveryDeviceStateCollector)
        manager.deviceState.isDevicePaired = true
        callbackFlow.trySendAndClose(BleResult.Success(manager.deviceState))
    }
}
