/*
 * Turns each BLE write response into a Boolean result for a producer scope; updatePressureFlow
 * drives it by collecting the pressure write flow.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// Forwards the write's success flag to the callback flow and closes it.
internal class UpdatePressureCollector(private val scope: ProducerScope<BleResult<Boolean>>) :
    FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // Only the response's isSuccess flag reaches the scope, so the caller gets a plain
            // Boolean.
            scope.trySendAndClose(BleResult.Success(value.data!!.isSuccess))
        } else {
            // A failure still carries the response's isSuccess flag as the Error's data, alongside
            // a fixed message.
            scope.trySendAndClose(BleResult.Error("error sending command", value.data!!.isSuccess))
        }
    }
}
