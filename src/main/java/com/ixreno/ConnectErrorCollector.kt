/*
 * Reacts only to failure while a connection flow runs. An error result is answered by sending an
 * error that carries the manager's current goggles state. Other results are ignored, so the
 * producer stays open for a later collector.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectErrorCollector(
    private val producerScope: ProducerScope<BleResult<GogglesState>>,
    private val manager: GogglesBleManager,
) : FlowCollector<BleResult<out BaseDeviceState>> {

    override suspend fun emit(value: BleResult<out BaseDeviceState>) {
        if (value is BleResult.Error) {
            // The device state is read at the moment of failure, so the receiver sees it as it
            // stood then.
            producerScope.trySendAndClose(BleResult.Error("", manager.deviceState))
        }
    }
}
