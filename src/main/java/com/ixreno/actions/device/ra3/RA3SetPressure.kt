/*
 * Sets the target pressure with command 3 and one payload byte. The message is framed by fillHead
 * and getCheckSum and written with any acknowledgement accepted.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3SetPressure {
    suspend fun setPressure(pressure: Int) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(pressure),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(pressure: Int): ByteArray {
        // Only the low 8 bits of pressure are kept, so 260 would be sent as 4.
        val bytes = byteArrayOf(pressure.toByte())
        val message = RecoveryAir3Utils.fillHead(3, 1) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
