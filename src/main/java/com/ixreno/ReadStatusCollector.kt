/*
 * Maps the outcome of a write to a GogglesState result on the producer, reading the manager's
 * deviceState when each value arrives, so both success and failure carry the current state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ReadStatusCollector(private val producer: ProducerScope<BleResult<GogglesState>>, private val manager: GogglesBleManager): FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when(value) {
            is BleResult.Success -> {
                producer.trySendAndClose(BleResult.Success(manager.deviceState))
            }
            else -> {
                // Any non-success result, not only Error, lands here.
                producer.trySendAndClose(BleResult.Error("error sending pair request", manager.deviceState))
            }
        }
    }
}
