/*
 * Watches the pairing step of a connection. A failed pairing is reported with the manager's
 * goggles state, and the device is then disconnected. Successful pairing results are ignored here.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectPairCollector(
    private val producerScope: ProducerScope<BleResult<GogglesState>>,
    private val manager: GogglesBleManager,
) : FlowCollector<BleResult<Boolean>> {

    override suspend fun emit(value: BleResult<Boolean>) {
        if (value is BleResult.Error) {
            producerScope.trySendAndClose(BleResult.Error("", manager.deviceState))
            // This runs after the error is built, so the state sent out was read before the
            // disconnect changed anything.
            manager.disconnectDevice()
        }
    }
}
