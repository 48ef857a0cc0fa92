/*
 * Builds the seven-byte speed frame and sends it through WriteAction on the TheraWave manager's
 * current connection, accepting any acknowledgement; the returned Flow carries the write result.
 */
package com.ixreno.actions.device.therawave

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil

import kotlinx.coroutines.flow.Flow

object DeviceSpeedAction {
    private const val CMD_SPEED = 1

    suspend fun setSpeed(speed: Int, performHapticFeedback: Boolean): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getBytes(CMD_SPEED, speed, performHapticFeedback),
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )


    private fun getBytes(cmd: Int, value: Int, vibrate: Boolean): ByteArray {
        val data = ByteArray(7)
        // Only the speed command carries a payload; other commands are checksummed over the header only
        val length = if (cmd == CMD_SPEED) 7 else 4
        data[0] = 0xAA.toByte()
        data[2] = CMD_SPEED.toByte()
        if (cmd == CMD_SPEED) {
            // Speed is split big-endian into bytes 4 and 5, so 1500 (0x05DC) gives 0x05 then 0xDC;
            // bits above 16 are dropped.
            data[4] = ((value and 0xFF00) shr 8).toByte()
            data[5] = (value and 0xFF).toByte()
            // Bit 1 is always set and bit 0 carries the haptic flag, so this byte is 3 with
            // vibration and 2 without.
            data[6] = ((if (vibrate) 1 else 0) or 2).and(0xFF).toByte()
        }
        data[3] = 0x03
        data[1] = (BleUtil.checksum(data, 2, length - 2).and(0xFF)).toByte()

        return data
    }
}
