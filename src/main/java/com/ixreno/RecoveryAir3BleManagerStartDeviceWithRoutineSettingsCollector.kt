/*
 * Forwards each routine-settings start result to trySendAndClose, so the waiting channel receives
 * the Boolean result and is then ended.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecoveryAir3BleManagerStartDeviceWithRoutineSettingsCollector(
    private val producerScope: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(value: BleResult<Boolean>) {
        trySendAndClose(producerScope, value)
    }
}
