/*
 * Starts a firmware update by writing a seven-byte payload behind the head for command code 224,
 * and returns the write result as a flow, accepting any acknowledgement. The payload is 0x01
 * followed by the file CRC, the file size and the total package count, each as two bytes with the
 * high byte first.
 */
package com.ixreno.actions.device.goggles.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.GogglesUtils

import kotlinx.coroutines.flow.Flow

object GogglesFWOtaStartAction {

    suspend fun requestOTAStart(
        fileSize: Int, fileCrc: Int, totalPackage: Int
    ): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                connection = RecoveryAir3BleManager.getInstance().connection,
                data = getBytes(fileSize, fileCrc, totalPackage),
                characteristicId = "goggles_write_char",
                acknowledgementTypeNeeded = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            )
        )
    }

    private fun getBytes(fileSize: Int, fileCrc: Int, totalPackage: Int): ByteArray {
        // Only the low 16 bits of each value are sent; fileSize 70000 (0x11170) becomes 0x11,
        // 0x70, and the 0x1 above them is dropped.
        val data = byteArrayOf(
            0x01,
            ((fileCrc shr 8) and 0xFF).toByte(), (fileCrc and 0xFF).toByte(),
            ((fileSize shr 8) and 0xFF).toByte(), (fileSize and 0xFF).toByte(),
            ((totalPackage shr 8) and 0xFF).toByte(), (totalPackage and 0xFF).toByte()
        )
        // 224: OTA start command
        val commandByteArray = GogglesUtils.fillHead(224, data)
        return commandByteArray + data
    }
}
