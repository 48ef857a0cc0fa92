/*
 * Maps write responses from a preset preview onto a Boolean result for the producer channel it was
 * built with.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewPresetCollector(private val channel: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Only the result type is checked, not its payload: any Success sends true, every other
        // result sends an Error carrying false, and each is handed to trySendAndClose on the
        // channel.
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
