/*
 * Turns the reply to a status request into the final result on the producer channel, sending the
 * manager's device state either way and then closing the channel.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalUnsignedTypes::class)
internal class UpdateDeviceStatusResultCollector(
    private val producerScope: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        if (result is BleResult.Success) {
            // The state is read after a one-second pause, not at the moment the reply arrives.
            delay(1000L)
            trySendAndClose(producerScope, BleResult.Success(manager.deviceState))
        } else {
            // Every non-success result is reported as this one error, which still carries the
            // current device state.
            trySendAndClose(
                producerScope,
                BleResult.Error("error sending pair request", manager.deviceState)
            )
        }
    }
}
