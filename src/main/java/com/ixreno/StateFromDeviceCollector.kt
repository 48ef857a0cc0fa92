package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull

class StateFromDeviceCollector(
    private val scope: ProducerScope<BleResult<RecoveryDevice3State>>,
    private val manager: RecoveryAir3BleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    /** When the state was asked for: a status parsed after it is stamped later (the stamp is its last field). */
    private val askedAt = System.currentTimeMillis()

    /**
     * Every result other than Success, including Loading, counts as an error. Both branches close
     * the channel and carry the current deviceState.
     */
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        when(result) {
            is BleResult.Success -> {
                // Any notification after the request acknowledges it, while the status listener parses the
                // answer on another thread: the state is sent once it holds a status read since the request.
                withTimeoutOrNull(1000) { while ((manager.deviceState.deviceStatusDetail?.statusUpdateTimestamp ?: 0L) < askedAt) delay(10) }
                scope.trySendAndClose(BleResult.Success(data = manager.deviceState))
            }
            else -> scope.trySendAndClose(BleResult.Error(data = manager.deviceState, message = "error sending command"))
        }
    }
}
