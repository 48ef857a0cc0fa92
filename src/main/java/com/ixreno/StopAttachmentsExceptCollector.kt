/*
 * Stops every running attachment except those in attachmentList, then reports success on
 * callbackFlow and closes it. The running set comes from the manager's current device status. The
 * excluded types are removed from it, and the rest go to manager.stopAttachments, whose results
 * pass through StopAttachmentsExceptResultCollector.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class StopAttachmentsExceptCollector(
    private val manager: TFBleManager,
    private val callbackFlow: ProducerScope<BleResult<TFDeviceState>>,
    private val attachmentList: List<TherafaceProControlDetail.ControlType>
) : FlowCollector<BleResult<TFDeviceState>> {

    override suspend fun emit(value: BleResult<TFDeviceState>) {
        // If deviceStatus is null, nothing is stopped and control goes directly to the success
        // send.
        manager.deviceState.deviceStatus?.apply {
            // removeAll drops every entry equal to an excluded type. For example, running [A, B,
            // C] minus [B] stops [A, C].
            manager.getRunningAttachmentsList(this)
                .toMutableList().also { it.removeAll(attachmentList) }
                .let { manager.stopAttachments(it) }
                .also { it.collect(StopAttachmentsExceptResultCollector(callbackFlow, manager)) }
        }
        // Success is sent whether or not individual stops reported errors.
        callbackFlow.trySendAndClose(BleResult.Success(manager.deviceState))
    }
}
