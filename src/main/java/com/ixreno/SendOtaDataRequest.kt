/*
 * Forwards the flow from RA3FWOtaDataRequestAction.requestDataInfo for one indexed OTA data chunk
 * to the enclosing producer, passing each emitted result unchanged to trySendAndClose.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.firmware.RA3FWOtaDataRequestAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<WriteActionResponse>>.sendOTADataRequest(
    otaIndex: Int,
    data: ByteArray
) {
    RA3FWOtaDataRequestAction.requestDataInfo(otaIndex, data).collect {
        trySendAndClose(it)
    }
}
