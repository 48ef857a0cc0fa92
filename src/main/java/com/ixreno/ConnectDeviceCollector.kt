/*
 * Watches the results of a connection attempt and reacts only to failures. On an Error it passes
 * the manager's current device state to the producer scope as an Error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectDeviceCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager,
) : FlowCollector<BleResult<out BaseDeviceState>> {
    override suspend fun emit(value: BleResult<out BaseDeviceState>) {
        // Success values are dropped here, leaving the producer scope untouched for later steps to
        // report on.
        if (value is BleResult.Error)
            producerScope.trySendAndClose(
                BleResult.Error(
                    "",
                    manager.deviceState
                )
            )
    }
}
