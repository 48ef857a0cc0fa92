/*
 * Handles the write reply for reading the session at the given index. A failure at any index sends
 * an error with the current device state, while a success sends that state only when index is 1.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ReadSessionIdCollector(private val index: Int, private val producer: ProducerScope<BleResult<TheragunFDeviceState>>, private val manager: TheraGunFBleManager): FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // Successes at other indexes send nothing here.
            if (index == 1) {
                producer.trySendAndClose(
                    BleResult.Success(
                        manager.getDeviceState()
                    )
                )
            }
        } else {
            producer.trySendAndClose(BleResult.Error("error sending pair request", manager.getDeviceState()))
        }
    }
}
