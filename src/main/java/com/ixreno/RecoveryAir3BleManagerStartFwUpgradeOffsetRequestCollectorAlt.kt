/*
 * Has the same offset-request failure check as the other offset collector and ignores successful
 * responses. An Error response or any error flagged in the manager's OTA details closes the
 * channel with "OTA offset request failed", carrying the current update details.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartFwUpgradeOffsetRequestCollectorAlt(
    private val manager: RecoveryAir3BleManager,
    private val producerScope: ProducerScope<BleResult<RAOTAUpdateDetails>>,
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
