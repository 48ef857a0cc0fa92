/*
 * Turns the response of a write into a Boolean outcome for a producer: success is reported as true
 * after a pause, and any other result is reported as an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ConnectionRequestCollector(private val producer: ProducerScope<BleResult<Boolean>>): FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // Waits 400 milliseconds before reporting success.
            delay(400)
            producer.trySendAndClose(BleResult.Success(true))
        } else {
            producer.trySendAndClose(BleResult.Error("could not set password", false))
        }
    }
}
