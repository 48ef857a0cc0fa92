/*
 * Asks a TheraFace device for its status using a fixed four-byte frame. The caller chooses whether
 * the write waits for any reply or returns without waiting.
 */
package com.ixreno.actions.device.theraface

import com.ixreno.TFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.BleUtil

object TFDeviceStatusAction {

    private const val CMD_STATUS = 0x1F

    suspend fun getDeviceStatus(
        withAcknowledgement: Boolean
    ) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            connection = TFBleManager.instance.connection,
            byteArray = getBytes(cmd = CMD_STATUS),
            writeCharacteristicName = "tf_write_char",
            acknowledgementType = if (withAcknowledgement) WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT else WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
        )
    )

    private fun getBytes(cmd: Int): ByteArray {
        var bytes = ByteArray(4)
        bytes[0] = 0xAA.toByte()
        bytes[2] = cmd.toByte()
        bytes[3] = 0x0
        // Byte 1 is set last so that BleUtil.checksum, called with 2 and 2, sees the final command
        // bytes. During that call, byte 1 is still zero.
        bytes[1] = (BleUtil.checksum(bytes, 2, 2) and 0xff).toByte()
        return bytes
    }

}
