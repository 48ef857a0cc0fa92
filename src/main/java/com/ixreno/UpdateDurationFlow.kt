/*
 * Runs the RA3 duration write and hands each result to UpdateDurationCollector, which reports into
 * the caller's producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3SetDuration
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun updateDurationFlow(duration: Int, scope: ProducerScope<BleResult<Boolean>>) {
    RA3SetDuration.setDuration(duration).collect(UpdateDurationCollector(scope))
}
