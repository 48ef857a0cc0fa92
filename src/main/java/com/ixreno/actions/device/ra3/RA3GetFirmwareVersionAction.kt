/*
 * Sends the firmware version request to the recovery_3_write_char characteristic as command 24
 * with a single zero byte, and returns the write's result for the caller to collect.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3GetFirmwareVersionAction {
    suspend fun getSoftwareVersion() = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(): ByteArray {
        val bytes = byteArrayOf(0x00)
        // The length given to fillHead is read from the payload, so it stays in step with it; here
        // it is 1.
        val message = RecoveryAir3Utils.fillHead(24, bytes.size) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
