/*
 * Sends the four-byte status request frame, with or without waiting for an acknowledgement; status
 * replies arriving as notifications are parsed by DeviceStatusListener.
 */
package com.ixreno.actions.device.therawave

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil

import kotlinx.coroutines.flow.Flow

object DeviceStatusAction {
    private const val CMD_STATUS = 0x10


    suspend fun getDeviceStatus(withAcknowledgement: Boolean): Flow<BleResult<WriteActionResponse>> {
        val writeRequest = WriteActionRequest(
            TheraWaveBleManager.getInstance().connection,
            getBytes(CMD_STATUS),
            acknowledgementType = if (withAcknowledgement) WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            else WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
        )

        return WriteAction.writeCharacteristic(writeRequest)
    }

    private fun getBytes(cmd: Int): ByteArray {
        val data = ByteArray(4)
        data[0] = 0xAA.toByte()
        data[2] = CMD_STATUS.toByte()
        data[3] = 0x00
        // BleUtil.checksum is called with start 2 and length 2, covering the command byte and the
        // zero byte. It runs last so both are already set, and its low byte fills slot 1 between
        // the 0xAA header and the command.
        data[1] = (BleUtil.checksum(data, 2, data.size - 2).and(0xFF)).toByte()

        return data
    }
}
