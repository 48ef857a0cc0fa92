/*
 * Watches the command that reads the first record and reacts only to failure. It forwards the
 * response's isSuccess flag as an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReadFirstRecordCollector(
    private val producerScope: ProducerScope<BleResult<Boolean>>,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Error) {
            // Success results are ignored, so the producer is left open for the records that
            // follow.
            producerScope.trySendAndClose(BleResult.Error("error sending command", value.data!!.isSuccess))
        }
    }
}
