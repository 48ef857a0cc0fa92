/*
 * Sends the OTA request command (E_FRAME_TYPE_OTA_REQ) to the RecoveryAir3. The frame carries no
 * payload, and any reply counts as acknowledgement.
 */
package com.ixreno.actions.device.ra3.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3FWOtaStartAction {

    suspend fun requestOTAStart() = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = RecoveryAir3BleManager.instance.connection,
            byteArray = getBytes(),
            writeCharacteristicName = "recovery_3_write_char",
            acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(): ByteArray {
        var bytes: ByteArray = ByteArray(0)
        // This follows the same head-then-checksum order as the other OTA frames, with a payload
        // length of 0, so the checksum covers only the head.
        bytes = RecoveryAir3Utils.fillOTACommandHead(RA3DeviceStatusListener.E_FRAME_TYPE_OTA_REQ, bytes.size) + bytes
        val sum = RecoveryAir3Utils.getCheckSum(bytes, bytes.size)
        return bytes + sum
    }

}
