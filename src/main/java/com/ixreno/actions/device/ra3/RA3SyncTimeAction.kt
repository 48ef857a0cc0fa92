/*
 * Writes the current system time to the device as command 27, using the same time encoding and
 * framing as the first-history-record request.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.RecoveryAirUtils

object RA3SyncTimeAction {
    suspend fun syncTime() = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(): ByteArray {
        // Seconds since the Unix epoch. getByteArrayOfChecksum is called with 4, and fillHead
        // receives the size it returns.
        val timeSeconds = System.currentTimeMillis() / 1000
        val bytes = RecoveryAirUtils.getByteArrayOfChecksum(timeSeconds, 4)
        val message = RecoveryAir3Utils.fillHead(27, bytes.size) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
