/*
 * Passes each scanned-device result straight to trySendIfNotClosed on the wrapped producer scope,
 * so one collector can forward many scan results into the same channel.
 */
package com.ixreno

import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.util.trySendIfNotClosed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerJetbootPairScanCollector(

    private val producerScope: ProducerScope<BleResult<BaseScannedDevice>>
) : FlowCollector<BleResult<BaseScannedDevice>>{
    override suspend fun emit(value: BleResult<BaseScannedDevice>) {
        trySendIfNotClosed(producerScope, value)
    }
}
