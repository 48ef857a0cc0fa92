/*
 * Switches the device mode with command 4, sending the mode's value minus one as the only payload
 * byte.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3SetModeAction {
    suspend fun setMode(mode: RecoveryModes) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(mode),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(mode: RecoveryModes): ByteArray {
        // Each mode is sent one below its value, so value 3 becomes byte 2; a value of 0 would
        // wrap to byte -1 (0xFF).
        val bytes = byteArrayOf((mode.value - 1).toByte())
        val message = RecoveryAir3Utils.fillHead(4, 1) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
