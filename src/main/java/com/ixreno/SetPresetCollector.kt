/*
 * Converts a preset write response into a Boolean result for the producer, using the response's
 * isSuccess flag in both branches.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetPresetCollector(private val producer: ProducerScope<BleResult<Boolean>>): FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when(value) {
            is BleResult.Success -> {
                // Success of the BleResult and isSuccess of its payload are separate, so this
                // branch can send Success(false).
                producer.trySendAndClose(BleResult.Success(value.data!!.isSuccess))
            }
            else -> {
                producer.trySendAndClose(BleResult.Error("error sending command", value.data!!.isSuccess))
            }
        }
    }
}
