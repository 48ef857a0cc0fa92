/*
 * Finishes a firmware-version request for the massage device manager. After a successful write it
 * waits, then sends the manager's current device state. A failed write is answered at once with an
 * error carrying that state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FirmwareVersionCollector(private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager): FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // The state is read only after this 2000 ms pause, so it reflects whatever the manager
            // holds two seconds after the write succeeded.
            delay(2000)
            producer.trySendAndClose(
                BleResult.Success(
                    manager.getDeviceState()
                )
            )
        } else {
            // No pause on failure, so the state is read immediately.
            producer.trySendAndClose(BleResult.Error("error sending pair request", manager.getDeviceState()))
        }
    }
}
