/*
 * Maps a write reply to the producer's result: success yields the device state the manager holds
 * at that moment, anything else an error with that same state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ReadSessionNameCollector(private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager): FlowCollector<BleResult<WriteActionResponse>> {
    /**
     * No reply data is read; only whether the reply is a Success decides the branch.
     */
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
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
