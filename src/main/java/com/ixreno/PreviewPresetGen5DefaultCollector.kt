/*
 * Maps write responses from previewing the default Gen5 step onto a Boolean result for the given
 * producer channel.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewPresetGen5DefaultCollector(private val channel: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // A Success of any payload becomes true and every non-Success becomes an Error with false,
        // each passed to trySendAndClose on the channel.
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
