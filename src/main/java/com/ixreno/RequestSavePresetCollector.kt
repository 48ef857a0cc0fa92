/*
 * Maps the write result of a save-preset request to one Boolean result on a producer channel,
 * first handing any response bytes to DeviceCustomPresetAction.setSinglePacketDataLength.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class RequestSavePresetCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // Runs only when responseByte is non-null, so the cast below cannot hit null; an empty
            // array gives len 0.
            value.data?.responseByte?.size?.let { responseSize ->
                DeviceCustomPresetAction.setSinglePacketDataLength(
                    buf = value.data?.responseByte as ByteArray,
                    len = responseSize
                )
            }
            scope.trySendAndClose(BleResult.Success(true))
        } else {
            scope.trySendAndClose(BleResult.Error("error sending pair request", false))
        }
    }
}
