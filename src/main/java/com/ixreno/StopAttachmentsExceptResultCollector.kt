/*
 * Checks each result from the stop-attachments flow. A result that is not a Success sends an error
 * with the manager's current device state and closes callbackFlow. Successes send nothing, so
 * StopAttachmentsExceptCollector sends the final result.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class StopAttachmentsExceptResultCollector(
    private val callbackFlow: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<TFDeviceState>> {

    override suspend fun emit(value: BleResult<TFDeviceState>) {
        when (value) {
            !is BleResult.Success -> {
                callbackFlow.trySendAndClose(
                    BleResult.Error("error sending pair request", manager.deviceState)
                )
            }
            else -> {}
        }
    }
}
