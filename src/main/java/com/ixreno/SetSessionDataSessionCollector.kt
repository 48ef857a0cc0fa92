/*
 * Runs after a preceding step and, if that step did not fail, writes one session's step data to
 * the device. Short sessions go out as one part whose response decides the outcome. Longer
 * sessions go out as two parts: the collector for each part only reports failures, and success is
 * sent once both have been collected.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.ThergunF3SetSessionAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetSessionDataSessionCollector(
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
    private val manager: TheraGunFBleManager,
    private val sessionData: TheragunFDeviceState.ThergunFSessionData,
    private val sessionIndex: Int
) : FlowCollector<BleResult<TheragunFDeviceState>> {
    override suspend fun emit(result: BleResult<TheragunFDeviceState>) {
        // Only an explicit Error stops here; Loading and Success both continue to the write.
        if (result is BleResult.Error) {
            producerScope.trySendAndClose(
                BleResult.Error(
                    "error sending pair request",
                    manager.deviceState
                )
            )
            return
        }
        // Example: 27 steps are sent as part 1 alone; 28 steps are split into parts 1 and 2.
        if (sessionData.stepData.size <= 27) {
            ThergunF3SetSessionAction.setSessionData(sessionIndex, sessionData, 1)
                .collect(SessionPairResponseCollector(producerScope, manager))
        } else {
            // longer sessions are written as two parts
            for (k in 1..2) {
                // The loop runs both parts even if part 1 reported an error through
                // SessionPairErrorCollector.
                ThergunF3SetSessionAction.setSessionData(sessionIndex, sessionData, k)
                    .collect(SessionPairErrorCollector(producerScope, manager))
            }
            // Reached after both parts have been collected, since the per-part collector never
            // sends success.
            producerScope.trySendAndClose(
                BleResult.Success(manager.deviceState)
            )
        }
    }
}
