/*
 * Requests the device status, with or without acknowledgement, and maps each reply onto the
 * producer scope: any Success becomes Success(true), and every other result becomes an Error with
 * the pair-request message.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceStatusAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun updateDeviceStatusProducer(scope: ProducerScope<BleResult<Boolean>>, withAcknowledgement: Boolean) {
    DeviceStatusAction.getDeviceStatus(withAcknowledgement).collect(object : FlowCollector<BleResult<WriteActionResponse>> {
        override suspend fun emit(value: BleResult<WriteActionResponse>) {
            // Only whether the write succeeded matters; the response payload is dropped.
            when (value) {
                is BleResult.Success -> scope.trySendAndClose(BleResult.Success(true))
                else -> scope.trySendAndClose(BleResult.Error("error sending pair request", false))
            }
        }
    })
}
