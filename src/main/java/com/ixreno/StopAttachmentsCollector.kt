/*
 * Stops each listed attachment in order by setting its control level to zero through the manager.
 * After that it reports success on callbackFlow and closes it.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class StopAttachmentsCollector(
    private val attachmentList: List<TherafaceProControlDetail.ControlType>,
    private val callbackFlow: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<TFDeviceState>> {

    /**
     * Each setDeviceControl flow is collected to completion before the next one starts.
     * StopAttachmentsResultCollector may close callbackFlow with an error, and this loop does not
     * check for that.
     */
    override suspend fun emit(value: BleResult<TFDeviceState>) {
        attachmentList.forEach { attachment ->
            manager.setDeviceControl(TherafaceProControlDetail(attachment, 0))
                .collect(StopAttachmentsResultCollector(callbackFlow, manager))
        }
        // Reached after the loop even if a stop failed. An empty list comes straight here.
        callbackFlow.trySendAndClose(BleResult.Success(manager.deviceState))
    }
}
