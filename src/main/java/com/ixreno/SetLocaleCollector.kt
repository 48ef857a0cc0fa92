/*
 * Converts a write result into a device-state result on the producer scope. The response data is
 * never read; only whether the result is a success decides which variant is sent.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetLocaleCollector(
    private val scope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            is BleResult.Success -> {
                scope.trySendAndClose(emit = BleResult.Success(data = manager.deviceState))
            }
            else -> {
                // Any result other than Success ends up here and is reported as an error that
                // still carries the manager's current state.
                scope.trySendAndClose(
                    emit = BleResult.Error(
                        message = "error sending pair request",
                        data = manager.deviceState
                    )
                )
            }
        }
    }

}
