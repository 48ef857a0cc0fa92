/*
 * Turns the write response for a heart-rate update into a device-state result on the producer.
 * Success and failure both carry the manager's current device state and are passed to
 * trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class HrUpdatesCollector(
    private val isEnable: Boolean,
    private val manager: TheraGunFBleManager,
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            // When isEnable is true, hrSensorData is cleared before the state goes out, so the
            // reported state holds no heart-rate reading.
            if(isEnable)
                manager.deviceState.hrSensorData = null

            producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
        } else {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )
        }
    }
}
