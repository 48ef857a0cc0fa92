/*
 * Ends a connection attempt successfully. Whatever value arrives, it marks the manager's goggles
 * state as paired and sends that state as a success.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectSuccessCollector(
    private val manager: GogglesBleManager,
    private val producerScope: ProducerScope<BleResult<GogglesState>>,
) : FlowCollector<BleResult<GogglesState>> {

    override suspend fun emit(value: BleResult<GogglesState>) {
        // The flag is set before the state is wrapped, so the emitted state already reports the
        // device as paired.
        manager.deviceState.isDevicePaired = true
        producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
    }
}
