/*
 * Sends the OTA file offset command to the RecoveryAir3 with a 32-bit offset, and accepts any
 * reply as acknowledgement.
 */
package com.ixreno.actions.device.ra3.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3FWOtaOffsetRequestAction {

    suspend fun requestOffsetInfoPayload(offset: Int) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = RecoveryAir3BleManager.instance.connection,
            byteArray = getBytes(offset),
            writeCharacteristicName = "recovery_3_write_char",
            acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(offset: Int): ByteArray {
        // In this frame the offset goes high byte first. For example, 0x00012345 becomes 00 01 23
        // 45. A negative offset is sent as its two's-complement bytes.
        var bytes = ByteArray(4)
        bytes[0] = ((offset shr 24) and 0xff).toByte()
        bytes[1] = ((offset shr 16) and 0xff).toByte()
        bytes[2] = ((offset shr 8) and 0xff).toByte()
        bytes[3] = (offset and 0xff).toByte()
        // The checksum is taken after the head is prepended, so it covers the head and the 4-byte
        // payload.
        bytes = RecoveryAir3Utils.fillOTACommandHead(RA3DeviceStatusListener.E_FRAME_TYPE_OTA_FILE_OFFSET, bytes.size) + bytes
        val sum = RecoveryAir3Utils.getCheckSum(bytes, bytes.size)
        return bytes + sum
    }

}
