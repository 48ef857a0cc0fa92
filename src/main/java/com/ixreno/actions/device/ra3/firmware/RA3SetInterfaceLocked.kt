/*
 * Sends a one-byte setting to the RecoveryAir3 under command 0x1C. The frame uses the plain head
 * from fillHead rather than the OTA head, and any reply counts as acknowledgement.
 */
package com.ixreno.actions.device.ra3.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3SetInterfaceLocked {

    suspend fun setLock(isEnabled: Boolean) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = RecoveryAir3BleManager.instance.connection,
            byteArray = getBytes(isEnabled),
            writeCharacteristicName = "recovery_3_write_char",
            acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(isEnabled: Boolean): ByteArray {
        // The payload is 1 when isEnabled is true and 0 otherwise. The checksum appended after it
        // covers both the head and the payload.
        var bytes = byteArrayOf(if (isEnabled) 1 else 0)
        bytes = RecoveryAir3Utils.fillHead(0x1C, bytes.size) + bytes
        val sum = RecoveryAir3Utils.getCheckSum(bytes, bytes.size)
        return bytes + sum
    }

}
