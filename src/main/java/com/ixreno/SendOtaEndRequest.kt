/*
 * Collects RA3FWOtaEndAction.requestOTAEnd and passes every emitted result, unmodified, to
 * trySendAndClose on the enclosing producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.firmware.RA3FWOtaEndAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<WriteActionResponse>>.sendOTAEndRequest() {
    RA3FWOtaEndAction.requestOTAEnd().collect {
        trySendAndClose(it)
    }
}
