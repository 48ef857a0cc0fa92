/*
 * Builds and writes the device-state query: command 15 with an empty payload. Its header comes
 * from fillHead, and getCheckSum over that header is appended; the write accepts any
 * acknowledgement.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3GetDeviceStateAction {
    suspend fun getDeviceState() = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(): ByteArray {
        // The payload is empty, so fillHead is given length 0.
        val bytes = byteArrayOf()
        val head = RecoveryAir3Utils.fillHead(15, 0) + bytes

        return head + RecoveryAir3Utils.getCheckSum(head, head.size)
    }
}
