/*
 * Writes a pressure value through RA3SetPressure and relays the write's outcome into the caller's
 * producer scope via UpdatePressureCollector.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3SetPressure
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun updatePressureFlow(
    pressure: Int,
    scope: ProducerScope<BleResult<Boolean>>
) {
    RA3SetPressure.setPressure(pressure).collect(UpdatePressureCollector(scope))
}
