/*
 * Sends the manager's current device state to the producer once a write reply succeeds, or an
 * error carrying that state when it does not.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ReadSessionIdsCollector(private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager): FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Any value other than Success, not just Error, takes the error branch.
        if (value is BleResult.Success) {
            producer.trySendAndClose(
                BleResult.Success(
                    manager.getDeviceState()
                )
            )
        } else {
            producer.trySendAndClose(BleResult.Error("error sending pair request", manager.getDeviceState()))
        }
    }
}
