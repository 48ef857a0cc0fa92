/*
 * Maps the response of a device-control write to a result that carries the manager's current
 * device state. A Success response becomes Success and anything else becomes an Error. Either one
 * is handed to trySendAndClose on the producer.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceControlResultCollector(
    private val producer: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager,
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // The write payload is discarded; only whether the response succeeded decides the branch.
        when (value) {
            is BleResult.Success -> producer.trySendAndClose(
                BleResult.Success(
                    manager.deviceState
                )
            )

            else -> producer.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )
        }
    }
}
