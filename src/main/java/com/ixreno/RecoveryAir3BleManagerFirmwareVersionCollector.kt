/*
 * Answers the firmware version write with the manager's device state. It sends an error if the
 * write did not succeed and a success after a short pause otherwise, closing the channel in both
 * cases.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerFirmwareVersionCollector(
    private val scope: ProducerScope<BleResult<RecoveryDevice3State>>,
    private val manager: RecoveryAir3BleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        if(result !is BleResult.Success) {
            scope.trySendAndClose(BleResult.Error(data = manager.deviceState, message = "could not read firmware version"))
        } else {
            // Because of the 200 ms pause, deviceState is read only after this interval rather
            // than at the moment the response arrives.
            delay(200)
            scope.trySendAndClose(BleResult.Success(data = manager.deviceState))
        }
    }
}
