/*
 * Turns the response to a preset read into a Boolean result for the producer. Both success and
 * error carry the response's isSuccess flag. They differ only in result type and the error
 * message.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class PresetResultCollector(
    private val producerScope: ProducerScope<BleResult<Boolean>>,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // This branch requires data to be non-null, as does the error branch. A missing
            // payload throws rather than reaching the producer.
            producerScope.trySendAndClose(BleResult.Success(value.data!!.isSuccess))
        } else {
            producerScope.trySendAndClose(
                BleResult.Error("error sending command", value.data!!.isSuccess),
            )
        }
    }
}
