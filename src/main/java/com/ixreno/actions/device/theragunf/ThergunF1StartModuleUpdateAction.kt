/*
 * Builds a six-byte start-update packet by hand instead of through fillHead, and sends it with any
 * acknowledgement. The packet carries a packet count derived from the size of the update image.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil
import kotlinx.coroutines.flow.Flow

internal object ThergunF1StartModuleUpdateAction {
    private const val START_MODULE_UPDATE = 0x32


    suspend fun startModuleUpdate(bytesToSend: ByteArray): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getByteArray(START_MODULE_UPDATE, bytesToSend),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(cmd: Int, bytesToSend: ByteArray): ByteArray {
        val data = ByteArray(6)
        // Integer division by 120 plus one: for example, a 250-byte image gives 2 + 1 = 3.
        val totalPackets = bytesToSend.size / 120 + 1
        data[0] = 0xAA.toByte()

        data[2] = cmd.toByte()
        data[3] = 2.toByte()

        // The count is written high byte first into bytes 4 and 5.
        data[4] = ((totalPackets.shr(8)).and(0xFF)).toByte()
        data[5] = (totalPackets.and(0xFF)).toByte()
        // Bytes 2 to 5 are filled first so BleUtil.checksum sees them. Only the low 8 bits of the
        // checksum are stored in byte 1.
        data[1] =  (BleUtil.checksum(data, 2, data.size - 2)).and(0xFF).toByte()
        return data
    }
}
