/*
 * Maps a write result to a Boolean result on the producer scope. A success becomes Success(true),
 * and every other result becomes an Error with false; each is handed to trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetDeviceControlWriteCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            is BleResult.Success -> {
                scope.trySendAndClose(emit = BleResult.Success(data = true))
            }
            else -> {
                scope.trySendAndClose(
                    emit = BleResult.Error(
                        message = "error sending pair request",
                        data = false
                    )
                )
            }
        }
    }

}
