/*
 * Maps a device-status write result to a Boolean on the producer channel. Success gives true, and
 * any other result gives false inside an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateDeviceStatusWriteCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(response: BleResult<WriteActionResponse>) {
        when(response) {
            is BleResult.Success -> {
                scope.trySendAndClose(BleResult.Success(true))
            }
            else -> {
                // The response's own data is dropped here. Only the fixed message and false are
                // sent.
                scope.trySendAndClose(BleResult.Error("error sending pair request", false))
            }

        }
    }
}
