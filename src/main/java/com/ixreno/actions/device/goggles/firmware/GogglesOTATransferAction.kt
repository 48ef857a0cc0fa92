/*
 * Sends one chunk of a firmware image during an update, writing it behind the head for command
 * code 225, and returns the write result as a flow, accepting any acknowledgement. The chunk is
 * prefixed with its package number and the file CRC, each as two bytes with the high byte first,
 * and the head is built from that whole prefixed array.
 */
package com.ixreno.actions.device.goggles.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.GogglesUtils

import kotlinx.coroutines.flow.Flow

object GogglesOTATransferAction {

    suspend fun transferData(
        packageNumber: Int,
        fileCrc: Int,
        data: ByteArray
    ): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(

                connection = RecoveryAir3BleManager.getInstance().connection,
                data = getBytes(packageNumber, fileCrc, data),
                characteristicId = "goggles_write_char",
                acknowledgementTypeNeeded = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            )
        )
    }

    private fun getBytes(packageNumber: Int, fileCrc: Int, data: ByteArray): ByteArray {
        // Four header bytes come before the copied data, so a 128-byte chunk yields a 132-byte
        // array before the head is added.
        val byteArray = ByteArray(data.size + 4)
        // Package numbers above 0xFFFF lose their upper bits; package number 258 is written as
        // 0x01, 0x02.
        byteArray[0] = ((packageNumber shr 8) and 0xFF).toByte()
        byteArray[1] = (packageNumber and 0xFF).toByte()
        byteArray[2] = ((fileCrc shr 8) and 0xFF).toByte()
        byteArray[3] = (fileCrc and 0xFF).toByte()
        for (index in data.indices) {
            byteArray[index + 4] = data[index]
        }

        // 225: OTA data transfer command
        val commandByteArray = GogglesUtils.fillHead(225, byteArray)
        return commandByteArray + byteArray
    }
}
