/*
 * Starts the running-status write for the given status and routes each response it emits through
 * SetDeviceRunningStatusCollector into the caller's producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3StartStopAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RADeviceStatusDetails

import kotlinx.coroutines.channels.ProducerScope

internal class SetDeviceRunningStatusProducer( private val runningStatus: RADeviceStatusDetails.RunningStatus) {

    /**
     * Suspends until the action's flow completes.
     */
    suspend operator fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        RA3StartStopAction.setDeviceRunningStatus(runningStatus)
            .collect(
                collector = SetDeviceRunningStatusCollector(scope)
            )
    }
}
