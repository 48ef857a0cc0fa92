/*
 * Turns the result of a write into a device-state result on the producer scope. A success first
 * sets the icon-visibility flag in the manager's state and then reports that state as a success.
 * Any other result is reported as an error carrying the unchanged state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class BleIconCollector(
    private val manager: TheraGunFBleManager,
    private val isEnable: Boolean,
    private val scope: ProducerScope<BleResult<TheragunFDeviceState>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            is BleResult.Success -> {
                // This is a safe call, so if the nested state is null the flag is skipped but
                // success is still reported.
                manager.deviceState.deviceState?.isBLEIconVisible = isEnable
                scope.trySendAndClose(emit = BleResult.Success(data = manager.deviceState))
            }
            else -> {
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
