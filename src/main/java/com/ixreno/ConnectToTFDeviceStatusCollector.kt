/*
 * Forwards only failures from a device-state flow to the callback producer: an error result goes
 * through trySendAndClose, and success and loading results are dropped.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ConnectToTFDeviceStatusCollector(private val callbackFlow: ProducerScope<BleResult<out BaseDeviceState>>) :
    FlowCollector<BleResult<out BaseDeviceState>> {
    override suspend fun emit(result: BleResult<out BaseDeviceState>) {
        if (result is BleResult.Error) callbackFlow.trySendAndClose(result)
    }
}
