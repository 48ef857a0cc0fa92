/*
 * Passes each Error result to the producer scope through trySendAndClose and ignores every other
 * result, so a successful stage sends nothing.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartDeviceErrorCollectorThree(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<Boolean>> {

    override suspend fun emit(result: BleResult<Boolean>) {
        when (result) {
            is BleResult.Error -> scope.trySendAndClose(result)
            else -> {  }
        }
    }
}
