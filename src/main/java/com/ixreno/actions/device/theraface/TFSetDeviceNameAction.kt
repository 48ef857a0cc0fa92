/*
 * Builds a rename frame from the given name and writes it to "tf_write_char" with an
 * acknowledgement requested.
 */
package com.ixreno.actions.device.theraface

import com.ixreno.TFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil
import kotlinx.coroutines.flow.Flow

object TFSetDeviceNameAction {
    private const val CMD_SET_DEVICE_NAME = 0x24
    suspend fun setDeviceName(deviceName: String): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                TFBleManager.instance.connection,
                getBytes(CMD_SET_DEVICE_NAME, deviceName),
                "tf_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getBytes(cmd: Int, deviceName: String): ByteArray {
        // Uses the platform default charset, UTF-8 on Android, so non-ASCII names take more bytes
        // than characters.
        val nameBytes = deviceName.toByteArray()
        // 5-byte header followed by the name
        val bytes = ByteArray(5) + nameBytes
        bytes[0] = 0xaa.toByte()
        bytes[2] = cmd.toByte()
        // Length counts the 0x01 byte at index 4 plus the name; "Abc" gives an 8-byte frame with
        // length 4. toByte keeps only the low 8 bits, so names of 255 bytes or more wrap.
        bytes[3] = (nameBytes.size + 1).toByte()
        bytes[4] = 0x01
        // Uses the same range the listener checks on incoming frames: from index 2 with size - 2.
        val sumCheck = BleUtil.checksum(bytes, 2, bytes.size - 2)
        bytes[1] = (sumCheck and 0xff).toByte()
        return bytes
    }
}
