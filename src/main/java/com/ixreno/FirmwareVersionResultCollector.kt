/*
 * Converts the response of a firmware-version write into a device-state result for the producer. A
 * non-success response yields an Error at once, and a success yields a Success after a fixed
 * pause.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class FirmwareVersionResultCollector(
    private val producer: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            !is BleResult.Success -> producer.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )

            else -> {
                // Waits 2 * 1000 ms = 2 seconds. The producer stays open meanwhile, and the
                // Success carries the device state as it reads after the wait.
                delay(2 * 1000)

                producer.trySendAndClose(BleResult.Success(manager.deviceState))
            }
        }
    }
}
