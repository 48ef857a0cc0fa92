/*
 * Watches a write response and acts only on failure, sending an error with the manager's device
 * state through trySendAndClose. Success emissions are ignored, so the caller must report the
 * overall result itself.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SessionPairErrorCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        // Success and any other non-error result fall through silently, which lets several writes
        // be collected in turn with only failures surfacing.
        if (result is BleResult.Error) {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )
        }
    }
}
