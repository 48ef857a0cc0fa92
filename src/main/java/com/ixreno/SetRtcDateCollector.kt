/*
 * Maps a write response into one GogglesState result on the producer, sent through
 * trySendAndClose: a success yields Success with the manager's current state, and any other result
 * yields Error that still carries that state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetRtcDateCollector(
    private val producer: ProducerScope<BleResult<GogglesState>>,
    private val mManager: GogglesBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // The state is read from the manager at emit time; the response's own payload is not
            // used.
            producer.trySendAndClose(BleResult.Success(mManager.getDeviceState()))
        } else {
            producer.trySendAndClose(BleResult.Error("error sending pair request", mManager.getDeviceState()))
        }
    }
}
