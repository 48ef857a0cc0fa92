/*
 * Reads sensor data of the given operation type and passes each result to a
 * ReadSensorDataCollector bound to this producer.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GogglesReadHRData
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.readSensorDataFlow(readType: GogglesReadHRData.GogglesSensorDataOperation) {
    GogglesReadHRData.readSensorData(readType).collect(ReadSensorDataCollector(this))
}
