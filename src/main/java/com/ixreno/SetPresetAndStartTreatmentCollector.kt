/*
 * Forwards only the failures of a Boolean command result to the producer.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetPresetAndStartTreatmentCollector(private val producer: ProducerScope<BleResult<Boolean>>): FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(value: BleResult<Boolean>) {
        when(value) {
            is BleResult.Success -> {
                // nothing is sent on success
            }
            else -> {
                // Non-success results are passed on as an error that carries the incoming data
                // value, so the caller still receives that Boolean.
                producer.trySendAndClose(BleResult.Error("error sending command", value.data))
            }
        }
    }
}
