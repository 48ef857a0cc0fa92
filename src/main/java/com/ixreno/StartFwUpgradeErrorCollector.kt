package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/*
* Gives error for the start firmware upgrade bluetooth command if the write fails or the OTA details hold an error.
* */
internal class StartFwUpgradeErrorCollector(
    private val mManager: GogglesBleManager,
    private val producer: ProducerScope<BleResult<GogglesState.GogglesOTAUpdateDetails>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // A failed write and an error flag in the current OTA details both count as failure. A
        // successful write without an OTA error sends nothing here.
        if (value is BleResult.Error || mManager.getDeviceState().fwOTAUpdateDetails
                .isAnyError()
        ) {
            producer.trySendAndClose(
                BleResult.Error("Error starting OTA", mManager.getDeviceState().fwOTAUpdateDetails)
            )
        }
    }
}
