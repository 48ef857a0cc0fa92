package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/*
* Sends a success result and closes the producer on any emitted value.
* */
internal class SetPresetStartedCollector(private val producer: ProducerScope<BleResult<Boolean>>) :
    FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(value: BleResult<Boolean>) {
        // The emitted value is never inspected, so even an Error result is reported as
        // Success(true).
        producer.trySendAndClose(BleResult.Success(true))
    }
}
