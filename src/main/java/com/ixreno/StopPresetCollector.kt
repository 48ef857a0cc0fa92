/*
 * Forwards a GogglesState result as one final value: a success passes its state on as Success, and
 * anything else becomes Error with the result's data.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class StopPresetCollector(private val producer: ProducerScope<BleResult<GogglesState>>) :
    FlowCollector<BleResult<GogglesState>> {
    override suspend fun emit(value: BleResult<GogglesState>) {
        if (value is BleResult.Success) {
            // A Success with null data throws NullPointerException here.
            producer.trySendAndClose(BleResult.Success(value.data!!))
        } else {
            producer.trySendAndClose(BleResult.Error("error sending command", value.data))
        }
    }
}
