/*
 * Reports the outcome of a device-name write. A non-success response becomes an Error right away.
 * A success becomes a Success that carries the manager's device state, sent after a one-second
 * pause; each result goes to trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class RenameResultCollector(
    private val producer: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager,
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            !is BleResult.Success -> producer.trySendAndClose(
                BleResult.Error(
                    "error setting name",
                    manager.deviceState
                )
            )

            else -> {
                // The state is read only after this 1000 ms pause, so the Success shows it as it
                // is then.
                delay(1000)
                producer.trySendAndClose(BleResult.Success(manager.deviceState))
            }
        }
    }
}
