/*
 * Reports whether the device accepted a command, taking the Boolean from the response's isSuccess
 * field rather than from the result type alone.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReadFirstPresetNameCollector(private val channel: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // A Success result can still send false when isSuccess is false; on the other branch the
        // Error carries isSuccess as its payload.
        if (value is BleResult.Success) {
            channel.trySendAndClose(BleResult.Success(value.data!!.isSuccess))
        } else {
            channel.trySendAndClose(
                BleResult.Error(
                    "error sending command",
                    value.data!!.isSuccess
                )
            )
        }
    }
}
