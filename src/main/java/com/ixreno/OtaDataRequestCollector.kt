/*
 * Passes the first write response unchanged to the producer channel and closes it, whether the
 * response is a success or an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class OtaDataRequestCollector(
    private val scope: ProducerScope<BleResult<WriteActionResponse>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        scope.trySendAndClose(result)
    }
}
