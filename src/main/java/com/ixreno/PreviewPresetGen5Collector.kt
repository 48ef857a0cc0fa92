/*
 * Maps write responses from a Gen5 preset preview onto a Boolean result for the producer channel
 * passed in.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewPresetGen5Collector(private val channel: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Only the Success type is tested, not the response payload: Success sends true, anything
        // else sends an Error with false, each through trySendAndClose.
        if (value is BleResult.Success) {
            channel.trySendAndClose(BleResult.Success(true))
        } else {
            channel.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    false
                )
            )
        }
    }
}
