/*
 * Forwards an OTA start response into the producer channel and then closes it.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartOtaCollector (
        private val producerScope: ProducerScope<BleResult<WriteActionResponse>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Each response is held for 300 ms before it is sent, so the consumer receives it no
        // sooner than that after the device answers.
        delay(300)
        trySendAndClose(producerScope, value)
    }
}
