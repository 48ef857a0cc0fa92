/*
 * Maps one write response to a Boolean outcome on the producer scope, sending an Error for any
 * non-Success result and a Success otherwise, each carrying the response's isSuccess flag.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetDeviceRunningStatusCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        when (result) {
            !is BleResult.Success -> {
                scope.trySendAndClose(BleResult.Error("error sending command", result.data!!.isSuccess))
            }
            else -> {
                // A Success response whose isSuccess is false is still sent as Success(false), so
                // callers must read the value and not just the result type.
                scope.trySendAndClose(BleResult.Success(result.data!!.isSuccess))
            }
        }
    }
}
