/*
 * Maps each write result collected from a flow to a Boolean on the producer channel: Success gives
 * true, and any other BleResult gives an Error, both through trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetDeviceSpeedCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            scope.trySendAndClose(BleResult.Success(true))
        } else {
            scope.trySendAndClose(BleResult.Error("error sending pair request", false))
        }
    }
}
