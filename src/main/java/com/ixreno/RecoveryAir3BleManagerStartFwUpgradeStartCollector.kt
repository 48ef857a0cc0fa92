/*
 * Watches the response to the OTA start request and ignores successful responses. If the write
 * fails or the manager's shared OTA details show any error, it closes the channel with "Error
 * starting OTA" and the current details attached.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartFwUpgradeStartCollector (
    private val manager: RecoveryAir3BleManager,
    private val producerScope: ProducerScope<BleResult<RAOTAUpdateDetails>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if(value is BleResult.Error ||
            manager.deviceState.fwOTAUpdateDetails.isAnyError()){
            trySendAndClose(producerScope,
                BleResult.Error("Error starting OTA", manager.deviceState.fwOTAUpdateDetails)
            )
        }
    }
}
