/*
 * Watches the OTA offset-request step and ignores successful responses. It ends the channel with
 * "OTA offset request failed" once the response is an Error or the shared fwOTAUpdateDetails
 * report any error. The details are attached, so the caller sees the state that failed.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartFwUpgradeOffsetRequestCollector (
    private val manager: RecoveryAir3BleManager,
    private val producerScope: ProducerScope<BleResult<RAOTAUpdateDetails>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if(value is BleResult.Error
                || manager.deviceState.fwOTAUpdateDetails.isAnyError()){
            trySendAndClose(producerScope,
                BleResult.Error("OTA offset request failed", manager.deviceState.fwOTAUpdateDetails)
            )
        }
    }
}
