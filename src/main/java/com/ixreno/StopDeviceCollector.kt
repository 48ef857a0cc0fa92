package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalUnsignedTypes::class)
internal class StopDeviceCollector(
    private val manager: TFBleManager,
    private val producerScope: ProducerScope<BleResult<TFDeviceState>>
) : FlowCollector<BleResult<TFDeviceState>> {
    override suspend fun emit(stopDeviceResult: BleResult<TFDeviceState>) {
        // The incoming result is not inspected. The status is read first, so a level set since
        // the last reading is stopped too. With no known device status, nothing is stopped and
        // success is still reported.
        manager.updateDeviceStatus().collect { }
        manager.deviceState.deviceStatus?.let {
            val attachmentIdsToStop = manager.getRunningAttachmentsList(it)

            manager.stopAttachments(attachmentIdsToStop).collect(
                StopDeviceResultCollector(producerScope, manager)
            )
            // The stop is reported with the status read after it, not the one from before.
            manager.updateDeviceStatus().collect { }
        }
        // Runs only after the stop flow has been fully collected, so both paths report through
        // this call.
        trySendAndClose(producerScope, BleResult.Success(manager.deviceState))
    }
}
