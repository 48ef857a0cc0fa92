/*
 * A collector that drains device-state results and discards them all, so collecting with it just
 * runs the flow until it completes.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import kotlinx.coroutines.flow.FlowCollector

object RecoveryDeviceStateCollector : FlowCollector<BleResult<RecoveryDevice3State>> {
    override suspend fun emit(result: BleResult<RecoveryDevice3State>) {
        // ignore this
    }
}
