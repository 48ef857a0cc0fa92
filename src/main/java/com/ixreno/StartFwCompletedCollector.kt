/*
 * Watches write responses for the firmware upgrade and, on a success, sends the OTA update details
 * from the manager's current device state through trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/*
* Provides success Result when the firmware upgrade completes.
* */
internal class StartFwCompletedCollector(
    private val producer: ProducerScope<BleResult<GogglesState.GogglesOTAUpdateDetails>>,
    private val mManager: GogglesBleManager
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // Any non-success response is dropped here without sending anything.
        if (value is BleResult.Success) {
            "avt FW upgrade Completed Successfully".debugBleLog()
            // The details are read after the write, so they reflect what the manager holds at that
            // moment.
            producer.trySendAndClose(BleResult.Success(mManager.getDeviceState().fwOTAUpdateDetails))
        }
    }
}
