/*
 * Maps the response of the write it collects to a device-state result, passing it to
 * trySendAndClose. Success sends the manager's current device state, and any other result sends an
 * error carrying that same state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetSessionNameCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        // Loading and any variant other than Success are treated as failures.
        if (result is BleResult.Success) {
            producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
        } else {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )
        }
    }
}
