/*
 * Delivers the device state once. It either sends the known state, or sends the get-state action
 * and lets StateFromDeviceCollector close the channel with the answer.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3GetDeviceStateAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope

class StateFromDeviceProducer(
    private val onlyIfCurrentStatusIsNull: Boolean,
    private val manager: RecoveryAir3BleManager
) {
    suspend fun execute(scope: ProducerScope<BleResult<RecoveryDevice3State>>) {
        // With the flag set, an existing status detail skips the request. If the detail is null or
        // the flag is off, the code always asks the device.
        if (onlyIfCurrentStatusIsNull && manager.deviceState.deviceStatusDetail != null) {
            scope.trySendAndClose(BleResult.Success(manager.deviceState))
            return
        }
        RA3GetDeviceStateAction.getDeviceState()
            .collect(
                StateFromDeviceCollector(scope, manager)
            )
    }
}
