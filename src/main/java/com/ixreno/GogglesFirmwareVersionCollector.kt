/*
 * Turns the result of a BLE write into a GogglesState result for the producer, carrying the
 * manager's device state as it is when the result arrives, whether the write succeeded or not.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class GogglesFirmwareVersionCollector(
    private val producerScope: ProducerScope<BleResult<GogglesState>>,
    private val manager: GogglesBleManager,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Only BleResult.Success counts as success; Loading or any other variant takes the error
        // branch.
        if (value is BleResult.Success) {
            producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
        } else {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState,
                ),
            )
        }
    }
}
