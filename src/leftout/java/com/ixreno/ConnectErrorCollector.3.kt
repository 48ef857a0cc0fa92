/*
 * Forwards only error results from a connection flow to the producer through trySendAndClose; any
 * other value is dropped.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectErrorCollector(
    private val producer: ProducerScope<BleResult<out BaseDeviceState>>
) : FlowCollector<BleResult<out BaseDeviceState>> {
    override suspend fun emit(value: BleResult<out BaseDeviceState>) {
        // Non-error values neither send nor close anything, so the producer stays open.
        if (value is BleResult.Error) {
            producer.trySendAndClose(value)
        }
    }
}
