package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class StateFromDeviceCollector(
    private val scope: ProducerScope<BleResult<RecoveryDevice3State>>,
    private val manager: RecoveryAir3BleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    /**
     * Every result other than Success, including Loading, counts as an error. Both branches close
     * the channel and carry the current deviceState.
     */
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        when(result) {
            is BleResult.Success -> {
                scope.trySendAndClose(BleResult.Success(data = manager.deviceState))
            }
            else -> scope.trySendAndClose(BleResult.Error(data = manager.deviceState, message = "error sending command"))
        }
    }
}
