/*
 * On an Error from a session read, it sets the shared flag and sends an error with an empty list;
 * successes are ignored.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class SessionIdErrorCollector(private val isError: Ref.BooleanRef, private val producer: ProducerScope<BleResult<List<Int>>>): FlowCollector<BleResult<TheragunFDeviceState>> {

    override suspend fun emit(value: BleResult<TheragunFDeviceState>) {
        if (value is BleResult.Error) {
            // Set before sending so the caller skips its success result after the loop.
            isError.element = true
            producer.trySendAndClose(BleResult.Error("error sending pair request", mutableListOf()))
        }
    }
}
