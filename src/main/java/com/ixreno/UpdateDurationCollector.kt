/*
 * Maps a duration-update write response to a Boolean result and ends the channel. Success yields
 * Success(isSuccess), and any other response yields an Error with the same flag. Unlike the
 * time-sync collector, it changes no device state.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class UpdateDurationCollector(
        private val producerScope: ProducerScope<BleResult<Boolean>>

     ) : FlowCollector<BleResult<WriteActionResponse>>{
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if(value is BleResult.Success){
            trySendAndClose(producerScope, BleResult.Success(value.data!!.isSuccess))
        } else {
            trySendAndClose(producerScope,
                BleResult.Error("error sending command", value.data!!.isSuccess))
        }
    }
}
