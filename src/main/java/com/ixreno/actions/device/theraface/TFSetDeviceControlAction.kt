/*
 * Encodes one TherafaceProControlDetail as a 13-byte control frame and writes it to
 * "tf_write_char". An acknowledgement is requested only when withAcknowledgement is true, so
 * callers can send rapid level changes without waiting on each reply.
 */
package com.ixreno.actions.device.theraface

import com.ixreno.TFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil
import kotlinx.coroutines.flow.Flow

object TFSetDeviceControlAction {
    private const val CMD_DEVICE_CONTROL = 0x02
    suspend fun setDeviceControl(
        deviceControlDetail: TherafaceProControlDetail,
        withAcknowledgement: Boolean
    ): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                TFBleManager.instance.connection,
                getBytes(CMD_DEVICE_CONTROL, deviceControlDetail),
                "tf_write_char",
                acknowledgementType = if (withAcknowledgement) WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT else WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getBytes(cmd: Int, deviceControlDetail: TherafaceProControlDetail): ByteArray {
        // Layout: 0xAA head, checksum, command 0x02, then length 9 for bytes 4 to 12. After that
        // come control type, sub control, and speedLevel big-endian in bytes 6 to 9; bytes 10 to
        // 12 stay zero.
        val bytes = ByteArray(13)
        bytes[0] = 0xAA.toByte()
        bytes[2] = cmd.toByte()
        bytes[3] = 0x09
        bytes[4] = deviceControlDetail.controlType.value.toByte()
        bytes[5] = deviceControlDetail.subControl.value.toByte()
        // Example: speedLevel 3 gives 00 00 00 03; toByte keeps only the low 8 bits of each shift.
        bytes[6] = (deviceControlDetail.speedLevel shr 24).toByte()
        bytes[7] = (deviceControlDetail.speedLevel shr 16).toByte()
        bytes[8] = (deviceControlDetail.speedLevel shr 8).toByte()
        bytes[9] = deviceControlDetail.speedLevel.toByte()
        // Must follow all payload writes. It covers index 2 onward with count 11, and bytes[1] is
        // filled from its low byte afterwards, outside the summed range.
        val sumCheck = BleUtil.checksum(bytes, 2, 11)
        bytes[1] = (sumCheck and 0xff).toByte()
        return bytes
    }
}
