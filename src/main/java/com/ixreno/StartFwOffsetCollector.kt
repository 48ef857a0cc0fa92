/*
 * Reports failure of the firmware offset write: when the response is an error or the manager's OTA
 * details report any error, one Error carrying those details is sent through trySendAndClose.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/*
* Gives error for Start firmware offset bluetooth command if some error occurs.
* */
internal class StartFwOffsetCollector(
    private val mManager: GogglesBleManager,
    private val producer: ProducerScope<BleResult<GogglesState.GogglesOTAUpdateDetails>>
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        // A successful response with error-free OTA details sends nothing, so this collector never
        // reports success.
        if (value is BleResult.Error || mManager.getDeviceState().fwOTAUpdateDetails
                .isAnyError()
        )
            producer.trySendAndClose(BleResult.Error("OTA offset request failed", mManager.getDeviceState().fwOTAUpdateDetails))
    }
}
