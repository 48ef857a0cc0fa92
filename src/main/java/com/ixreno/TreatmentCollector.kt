/*
 * Turns GogglesState results into Boolean results: each success sends true through
 * trySendIfNotClosed, and a failure sends Error with false through trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/*
* Provides Result for set preset and start treatment bluetooth command.
* */
internal class TreatmentCollector(private val producer: ProducerScope<BleResult<Boolean>>) :
    FlowCollector<BleResult<GogglesState>> {
    override suspend fun emit(value: BleResult<GogglesState>) {
        if (value is BleResult.Success) {
            // Successes use the send that does not close, so repeated successes can each reach the
            // producer until an error arrives.
            producer.trySendIfNotClosed(BleResult.Success(true))
        } else {
            producer.trySendAndClose(BleResult.Error("error sending command", false))
        }
    }
}
