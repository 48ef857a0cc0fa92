/*
 * Sends the OTA file info command to the RecoveryAir3, carrying the firmware image size and CRC.
 * Any reply counts as acknowledgement.
 */
package com.ixreno.actions.device.ra3.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3FWOtaFileRequestAction {

    suspend fun requestFileInfoPayload(fileSize: Int, fileCrc: Int) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = RecoveryAir3BleManager.instance.connection,
            byteArray = getBytes(fileSize, fileCrc),
            writeCharacteristicName = "recovery_3_write_char",
            acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(fileSize: Int, fileCrc: Int): ByteArray {
        // The payload is eight bytes: the file size in bytes 0-3, then the CRC in bytes 4-7, each
        // low byte first. For example, fileSize 0x00012345 becomes 45 23 01 00.
        var bytes = ByteArray(8)
        bytes[3] = ((fileSize shr 24) and 0xff).toByte()
        bytes[2] = ((fileSize shr 16) and 0xff).toByte()
        bytes[1] = ((fileSize shr 8) and 0xff).toByte()
        bytes[0] = (fileSize and 0xff).toByte()
        bytes[7] = ((fileCrc shr 24) and 0xff).toByte()
        bytes[6] = ((fileCrc shr 16) and 0xff).toByte()
        bytes[5] = ((fileCrc shr 8) and 0xff).toByte()
        bytes[4] = (fileCrc and 0xff).toByte()
        // The head is built for the 8-byte payload and prepended. The checksum is then computed
        // over the head and payload and appended last.
        bytes = RecoveryAir3Utils.fillOTACommandHead(RA3DeviceStatusListener.E_FRAME_TYPE_OTA_FILE_INFO, bytes.size) + bytes
        val sum = RecoveryAir3Utils.getCheckSum(bytes, bytes.size)
        return bytes + sum
    }

}
