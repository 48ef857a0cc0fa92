/*
 * Collects the offset-request flow from RA3FWOtaOffsetRequestAction for the given offset and
 * forwards each emitted result unchanged through trySendAndClose.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.firmware.RA3FWOtaOffsetRequestAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<WriteActionResponse>>.sendOTAOffsetRequest(offset: Int) {
    RA3FWOtaOffsetRequestAction.requestOffsetInfoPayload(offset).collect {
        trySendAndClose(it)
    }
}
