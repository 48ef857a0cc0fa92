/*
 * Applies mode-change results to the manager's cached state. On success the status detail's mode
 * becomes the routine's id, an error is passed on through trySendAndClose, and loading is ignored.
 */
package com.ixreno

import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ModeChangeResultCollector(private val manager: RecoveryAir3BleManager,
                                private val routineDetail: RABleRoutineDetail,
                                private val callbackFlow: ProducerScope<BleResult<Boolean>>
) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(result: BleResult<Boolean>) {
        when (result) {
            is BleResult.Success -> {
                // Nothing is set, and no error is raised, when deviceStatusDetail is null.
                manager.deviceState.deviceStatusDetail?.mode = routineDetail.id
            }
            is BleResult.Error -> {
                callbackFlow.trySendAndClose(result)
            }
            is BleResult.Loading -> {}
        }
    }
}
