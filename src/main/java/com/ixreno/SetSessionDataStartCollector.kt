/*
 * Reads the response to a start write and stores a packet length in singlePacketLength, an IntRef
 * shared with the caller. The caller then uses that length for the packets that follow. Success
 * sends nothing to the producer, so the caller continues the sequence. Any other result ends it
 * with an error.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetSessionDataStartCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager,
    private val singlePacketLength: Ref.IntRef
) : FlowCollector<BleResult<out WriteActionResponse>> {
    override suspend fun emit(result: BleResult<out WriteActionResponse>) {
        if (result is BleResult.Success) {
            // If data or responseByte is null, singlePacketLength keeps its previous value.
            result.data?.responseByte?.let {
                result.data?.responseByte?.size?.let { length->
                    singlePacketLength.element = DeviceCustomPresetAction.setSinglePacketDataLength(it,length)
                }
            }
        } else {
            // Every result that is not Success, Loading included, is reported as an error.
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending start request",
                    manager.deviceState
                )
            )
        }
    }
}
