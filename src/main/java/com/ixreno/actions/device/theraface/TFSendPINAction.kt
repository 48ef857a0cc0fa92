/*
 * Sends a fixed PIN frame on "tf_write_char" and returns the result flow from WriteAction. The
 * device's answer arrives as a notification that TFDeviceStatusListener decodes under the same
 * command code 0x23.
 */
package com.ixreno.actions.device.theraface

import com.ixreno.TFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import kotlinx.coroutines.flow.Flow

object TFSendPINAction {
    private const val CMD_SEND_PIN: Int = 0x23
    suspend fun sendPIN(): Flow<BleResult<WriteActionResponse>> {
        // This is the only write among these actions with an explicit timeout, 3000L.
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                TFBleManager.instance.connection,
                getBytes(CMD_SEND_PIN),
                "tf_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
                timeout = 3000L
            )
        )
    }

    /**
     * Eleven-byte frame: head 0xaa, a constant 0x5f where other frames put a computed checksum,
     * the command, then length 7 covering the six ASCII digits plus the trailing zero byte.
     */
    private fun getBytes(cmd: Int): ByteArray {
        return byteArrayOf(
            0xaa.toByte(),
            0x5f,
            cmd.toByte(),
            0x07,
            '1'.code.toByte(),
            '2'.code.toByte(),
            '3'.code.toByte(),
            '4'.code.toByte(),
            '5'.code.toByte(),
            '6'.code.toByte(),
            0x00
        )
    }

}
