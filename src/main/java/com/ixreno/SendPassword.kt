/*
 * Runs RA3SendPasswordAction.sendPassword and turns each result it emits into a Boolean result for
 * the producer, passing it through trySendAndClose.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3SendPasswordAction
import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.sendPassword(
    deviceModelId: String,
    uniqueID: String,
    forceConfirmPairing: Boolean,
) {
    RA3SendPasswordAction.sendPassword(
        deviceModelId,
        uniqueID,
        forceConfirmPairing,
    ).collect {
        // Only a Success counts, and its payload is dropped in favour of true; the coroutine first
        // suspends for 400 ms.
        if (it is BleResult.Success) {
            kotlinx.coroutines.delay(400)
            trySendAndClose(
                BleResult.Success(true)
            )
        } else {
            // Any result that is not Success, whatever its cause, becomes this fixed error
            // message.
            trySendAndClose(
                BleResult.Error("could not set password", false)
            )
        }

    }
}
