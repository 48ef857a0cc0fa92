/*
 * Sets the session duration with command 2 and a single-byte payload, written to
 * recovery_3_write_char with any acknowledgement accepted.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3SetDuration {
    suspend fun setDuration(duration: Int) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(duration),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(duration: Int): ByteArray {
        // toByte keeps only the low 8 bits, so 300 is sent as 44; values up to 255 keep their bit
        // pattern.
        val bytes = byteArrayOf(duration.toByte())
        val message = RecoveryAir3Utils.fillHead(2, 1) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
