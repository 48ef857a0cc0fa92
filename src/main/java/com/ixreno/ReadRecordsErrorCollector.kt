/*
 * Watches record-reading responses for failure. On an error it sends an error carrying the
 * response's isSuccess flag to the producer. It also raises a flag shared with the caller.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ReadRecordsErrorCollector(
    private val producerScope: ProducerScope<BleResult<Boolean>>,
    private val isError: Ref.BooleanRef,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Error) {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending command",
                    value.data!!.isSuccess,
                )
            )
            // The shared BooleanRef lets the calling code see the failure after collection
            // returns. This holds even though the producer has already been handed the error.
            isError.element = true
        }
    }
}
