/*
 * Watches the reply to a write and, only when it is not a success, reports an error carrying the
 * manager's current device state to the producer; a success sends nothing.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class F1ModuleFinalCollector(private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager,): FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Any non-Success value counts as a failure.
        if (value !is BleResult.Success) {
            producer.trySendAndClose(
                BleResult.Error("error sending pair request",
                    manager.getDeviceState()))
        }
    }
}
