/*
 * Turns a time-sync write response into a Boolean result and closes the channel.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerSyncTimeCollector(
        private val manager: RecoveryAir3BleManager,
        private val producerScope: ProducerScope<BleResult<Boolean>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if(value is BleResult.Success){
            // The RTC flag on the shared device state is set before the result is sent, so anyone
            // reacting to the success already sees isRTCSet as true.
            manager.deviceState.deviceDetail.isRTCSet = true
            trySendAndClose(producerScope, BleResult.Success(value.data!!.isSuccess))
        } else {
            // A failed write leaves isRTCSet untouched and is reported as an Error that carries
            // the response's isSuccess flag.
            trySendAndClose(producerScope,
                BleResult.Error("error sending command", value.data!!.isSuccess))
        }
    }
}
