/*
 * Hands every mode-change result, whether success, error or loading, to trySendAndClose on the
 * callback producer.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ModeChangeForwardingCollector(private val callbackFlow: ProducerScope<BleResult<Boolean>>) :
    FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(result: BleResult<Boolean>) {
        callbackFlow.trySendAndClose(result)
    }

}
