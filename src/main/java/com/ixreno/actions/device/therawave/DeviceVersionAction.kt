/*
 * Sends the four-byte firmware version request on the current connection with the request's
 * default acknowledgement; the version reply is decoded by DeviceStatusListener's CMD_READ_VERSION
 * branch.
 */
package com.ixreno.actions.device.therawave

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse

import kotlinx.coroutines.flow.Flow

object DeviceVersionAction {
    private const val CMD_READ_VERSION = 0x20

    suspend fun getDeviceFirmware(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getBytes(CMD_READ_VERSION)
            )
        )
    }

    private fun getBytes(cmd: Int): ByteArray {
        val data = ByteArray(4)
        data[0] = 0xAA.toByte()
        // Byte 1 is set to a fixed value here rather than computed through BleUtil.checksum.
        data[1] = 0x20
        data[2] = CMD_READ_VERSION.toByte()
        data[3] = 0x00
        return data
    }
}
