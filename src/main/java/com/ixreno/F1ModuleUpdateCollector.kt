/*
 * Reports an error with the manager's current device state to the producer when a write reply is
 * not a success; a successful reply is ignored and sends nothing.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class F1ModuleUpdateCollector(private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager,): FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Success is the only value that is ignored.
        if (value !is BleResult.Success) {
            producer.trySendAndClose(BleResult.Error("error sending pair request", manager.getDeviceState()))
        }
    }
}
