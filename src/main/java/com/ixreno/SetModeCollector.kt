/*
 * Maps one mode-write response to a Boolean outcome on the producer scope, with an Error for any
 * non-Success result and a Success otherwise, both carrying the response's isSuccess flag.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetModeCollector(private val scope: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        when (result) {
            !is BleResult.Success -> {
                scope.trySendAndClose(BleResult.Error("error sending command", result.data!!.isSuccess))
            }
            else -> {
                // A Success response with isSuccess false is sent as Success(false).
                scope.trySendAndClose(BleResult.Success(result.data!!.isSuccess))
            }
        }
    }
}
