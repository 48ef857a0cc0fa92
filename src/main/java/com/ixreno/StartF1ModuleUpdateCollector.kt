/*
 * Turns the result of the start-module-update write into one message for the producer channel.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartF1ModuleUpdateCollector(
    private val scope: ProducerScope<BleResult<out WriteActionResponse>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(response: BleResult<WriteActionResponse>) {
        when(response) {
            is BleResult.Success -> {
                // Success is reported only after a one-second pause.
                delay(1000L)
                // The !! throws if a success carries null data, and then nothing is sent.
                scope.trySendAndClose(BleResult.Success(response.data!!))
            }
            else -> {
                // Any non-success result becomes an error that keeps the response's data.
                scope.trySendAndClose(
                    (BleResult.Error("error sending pair request", response.data))
                )
            }

        }
    }
}
