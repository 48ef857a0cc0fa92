/*
 * Converts the response to a sensor-data settings command into a Boolean result. Success is logged
 * and forwards isSuccess as a success. Anything else forwards the same flag as an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReadSensorDataCollector(
    private val producerScope: ProducerScope<BleResult<Boolean>>,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            "avt sensor data settings updated".debugBleLog()
            // As in the error branch, data must be non-null. Otherwise this throws before anything
            // is sent.
            producerScope.trySendAndClose(BleResult.Success(value.data!!.isSuccess))
        } else {
            producerScope.trySendAndClose(
                BleResult.Error("error sending command", value.data!!.isSuccess),
            )
        }
    }
}
