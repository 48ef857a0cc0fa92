/*
 * Converts a device-state result from an earlier step into the final result on the producer,
 * passing it to trySendAndClose. Both success and failure report manager.deviceState.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetSessionDataPacketCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager
) :  FlowCollector<BleResult<TheragunFDeviceState>> {
    override suspend fun emit(result: BleResult<TheragunFDeviceState>) {
        // The state inside result is not read; the manager's live state is sent instead.
        if (result is BleResult.Success) {
            producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
        } else {
            // Non-success results, not only errors, end up here.
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending start request",
                    manager.deviceState
                )
            )
        }
    }

}
