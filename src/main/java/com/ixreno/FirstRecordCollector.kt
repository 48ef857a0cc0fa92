/*
 * Turns the response to a record command into a Boolean result on the producer channel, then
 * closes the channel.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class FirstRecordCollector(
    private val scope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        // Both branches read result.data!!, so a response without data throws instead of sending;
        // an Error still passes on the isSuccess flag.
        when(result) {
            is BleResult.Success -> scope.trySendAndClose(BleResult.Success(data = result.data!!.isSuccess))
            else -> scope.trySendAndClose(BleResult.Error(data = result.data!!.isSuccess, message = "error sending command"))
        }
    }
}
