/*
 * Reports the outcome of a lock-status write as a device-state result. Both success and failure
 * carry the manager's current deviceState, so only the result variant tells them apart.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetDeviceLockStatusCollector(
    private val scope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            is BleResult.Success -> {

                // The state is passed on as it is, and nothing in it is changed here before
                // reporting.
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
