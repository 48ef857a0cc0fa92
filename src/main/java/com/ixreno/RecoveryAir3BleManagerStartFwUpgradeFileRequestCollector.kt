/*
 * Watches the OTA file-request step and ignores successful responses. It closes the channel with
 * an "OTA file request error" when the response is an Error or the manager's shared OTA details
 * report any error. The sent Error carries those details, so the caller can inspect the upgrade
 * state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartFwUpgradeFileRequestCollector (
    private val manager: RecoveryAir3BleManager,
    private val producerScope: ProducerScope<BleResult<RAOTAUpdateDetails>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if(value is BleResult.Error
            || manager.deviceState.fwOTAUpdateDetails.isAnyError()) {
            trySendAndClose(producerScope,
                BleResult.Error("OTA file request error", manager.deviceState.fwOTAUpdateDetails)
            )
        }
    }
}
