/*
 * Requests firmware version details by writing a four-byte frame to "tf_write_char". The reply is
 * decoded by TFDeviceStatusListener under CMD_READ_VERSION into deviceIdentificationCodes.
 */
package com.ixreno.actions.device.theraface

import com.ixreno.TFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import kotlinx.coroutines.flow.Flow

object TFVersionAction {
    private const val CMD_READ_VERSION = 0x20
    suspend fun getDeviceFirmware(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                TFBleManager.instance.connection,
                getBytes(CMD_READ_VERSION),
                "tf_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getBytes(cmd: Int): ByteArray {
        // Slot 1 holds the constant 0x20 instead of a computed checksum, and length 0x00 means the
        // frame carries no payload.
        return byteArrayOf(0xaa.toByte(), 0x20, CMD_READ_VERSION.toByte(), 0x00)
    }
}
