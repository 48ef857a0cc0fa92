/*
 * Frames one chunk of firmware data, tagged with its OTA index, as an OTA data command and writes
 * it to the RecoveryAir3 write characteristic. It then suspends until a reply with the matching
 * command byte arrives.
 */
package com.ixreno.actions.device.ra3.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.and

object RA3FWOtaDataRequestAction {

    suspend fun requestDataInfo(otaIndex: Int, data: ByteArray) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = RecoveryAir3BleManager.instance.connection,
            byteArray = getBytes(otaIndex, data),
            writeCharacteristicName = "recovery_3_write_char",
            acknowledgementType = WriteActionRequest.AcknowledgementType.SPECIFIC_ACKNOWLEDGEMENT,
            // Only a reply echoing the OTA data command byte counts as acknowledgement
            mandatoryAcknowledgement = { it.bytes.size > 4 && (it.bytes[3] and 0xFF) == RA3DeviceStatusListener.E_FRAME_TYPE_OTA_DATA }
        )
    )

    private fun getBytes(otaIndex: Int, data: ByteArray): ByteArray {
        // The payload is a 4-byte prefix followed by the chunk. The prefix holds the index and the
        // chunk length, each low byte first. For example, index 0x0102 with a 20-byte chunk gives
        // 02 01 14 00. Any value above 0xFFFF loses its upper bits.
        var bytes = ByteArray(4 + data.size)
        bytes[0] = (otaIndex and 0xff).toByte()
        bytes[1] = ((otaIndex shr 8) and 0xff).toByte()
        bytes[2] = (data.size and 0xff).toByte()
        bytes[3] = ((data.size shr 8) and 0xff).toByte()
        for (i in data.indices)
            bytes[i + 4] = data[i]

        // The head is built for the full payload length, data.size + 4, and put in front. The
        // checksum is taken after that, so it covers both the head and the payload.
        bytes = RecoveryAir3Utils.fillOTACommandHead(RA3DeviceStatusListener.E_FRAME_TYPE_OTA_DATA, bytes.size) + bytes
        val sum = RecoveryAir3Utils.getCheckSum(bytes, bytes.size)

        return bytes + sum
    }

}
