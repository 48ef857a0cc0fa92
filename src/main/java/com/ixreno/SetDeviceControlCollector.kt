/*
 * Reports the outcome of a device control write as a GogglesState result, taking the state from
 * the manager when each value is emitted.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetDeviceControlCollector(private val producer: ProducerScope<BleResult<GogglesState>>, private val manager: GogglesBleManager): FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when(value) {
            is BleResult.Success -> {
                // The write response itself is dropped, and only the manager's state is sent.
                producer.trySendAndClose(BleResult.Success(manager.deviceState))
            }
            else -> {
                // Failure still carries the current device state.
                producer.trySendAndClose(BleResult.Error("error sending pair request", manager.deviceState))
            }
        }
    }
}
