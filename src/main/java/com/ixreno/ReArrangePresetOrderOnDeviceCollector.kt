/*
 * Turns write responses from reordering presets on the device into a Boolean result for the
 * producer channel it holds.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReArrangePresetOrderOnDeviceCollector(private val channel: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Success yields true whatever its payload; any other result yields an Error with false;
        // either one is handed to trySendAndClose on the channel.
        if (value is BleResult.Success) {
            channel.trySendAndClose(BleResult.Success(true))
        } else {
            channel.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    false
                )
            )
        }
    }
}
