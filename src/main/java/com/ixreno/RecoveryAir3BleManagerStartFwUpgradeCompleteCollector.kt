/*
 * Watches write responses during a firmware upgrade and reports completion only.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartFwUpgradeCompleteCollector(
    private val manager: RecoveryAir3BleManager,
    private val producerScope: ProducerScope<BleResult<RAOTAUpdateDetails>>

) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Both a Success response and the manager's shared OTA details reporting complete success
        // are needed before the details are sent and the channel is closed. Errors and successes
        // that are not yet complete are ignored here, so failure reporting is left to the
        // error-watching collectors on the same channel.
        if(value is BleResult.Success && manager.deviceState.fwOTAUpdateDetails.isCompleteSuccessFully) {
            debugBleLog("avt FW upgrade Completed Successfully")
            trySendAndClose(producerScope, BleResult.Success(manager.deviceState.fwOTAUpdateDetails))
        }
    }
}
