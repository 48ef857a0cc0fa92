/*
 * Sends the firmware version read command over TheraWaveBleManager's connection and returns the
 * write result flow. TheragunFUtills.fillHead frames the command with an empty payload.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object TheragunFDeviceVersionAction {
    private const val CMD_READ_VERSION = 0x20


    /**
     * No acknowledgement type or timeout is given here, so the WriteActionRequest defaults for
     * those parameters apply.
     */
    suspend fun getDeviceFirmware(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getByteArray(CMD_READ_VERSION),
                "theragun_f_write_char",
            )
        )
    }

    private fun getByteArray(cmd: Int): ByteArray {
        return TheragunFUtills.fillHead(dpType = CMD_READ_VERSION, data = byteArrayOf())
    }
}
