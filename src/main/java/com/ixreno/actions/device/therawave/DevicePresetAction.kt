/*
 * Builds the frame that sets or previews a preset on a TheraWave device and sends it as one
 * characteristic write over the manager's connection, returning the write's result Flow; setPreset
 * always sends haptic feedback as on.
 */
package com.ixreno.actions.device.therawave

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.therawave.model.PresetDetail
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.BleUtil

import kotlinx.coroutines.flow.Flow

object DevicePresetAction {
    private const val CMD_SET_PRESET = 0x05
    private const val CMD_PREVIEW_PRESET = 0x04

    suspend fun setPreset(preset: PresetDetail): Flow<BleResult<WriteActionResponse>> {
        val bytesToSend = getBytes(CMD_SET_PRESET, preset)

        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.getInstance().connection, command = bytesToSend,
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    suspend fun previewPreset(
        preset: PresetDetail,
        hapticFeedback: Boolean,
    ): Flow<BleResult<WriteActionResponse>> {
        val bytesToSend = getBytes(CMD_PREVIEW_PRESET, preset, hapticFeedback)

        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.getInstance().connection, command = bytesToSend,
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    /**
     * The frame is 0xAA, checksum, command, payload length and 13 payload bytes, with slot, speed
     * and duration big-endian. The flags byte is 0x03 with haptic feedback and 0x02 without. cnt
     * ends at 17, so the length is 13 and the checksum spans 15 bytes from index 2; bytes 17..19
     * stay zero but are still sent.
     */
    private fun getBytes(
        command: Int,
        preset: PresetDetail,
        hapticFeedback: Boolean = true,
    ): ByteArray {

        var cnt = 0
        val bytesToSend = ByteArray(20)
        bytesToSend[cnt++] = 0xAA.toByte() // frame header
        cnt++
        bytesToSend[cnt++] = (command and 0xFF).toByte()
        cnt++

        if (CMD_PREVIEW_PRESET == command || CMD_SET_PRESET == command) {
            bytesToSend[cnt++] = ((preset.presetSlotNumber and 0xFF00) shr 8).toByte()
            bytesToSend[cnt++] = (preset.presetSlotNumber and 0xFF).toByte()
            bytesToSend[cnt++] = ((preset.speed and 0xFF00) shr 8).toByte()
            bytesToSend[cnt++] = (preset.speed and 0xFF).toByte()
            bytesToSend[cnt++] = 0
            bytesToSend[cnt++] = 0
            bytesToSend[cnt++] = ((preset.duration and 0xFF00) shr 8).toByte()
            bytesToSend[cnt++] = (preset.duration and 0xFF).toByte()
            bytesToSend[cnt++] = (0x02 or (if (hapticFeedback) 0x01 else 0x00) and 0xFF).toByte()
            bytesToSend[cnt++] = 0
            bytesToSend[cnt++] = 1.toByte()
            bytesToSend[cnt++] = 0
            bytesToSend[cnt++] = 0
        }

        // For any other command the payload is skipped and the length is 0.
        bytesToSend[3] = ((cnt - 4) and 0xFF).toByte()
        bytesToSend[1] = BleUtil.checksum(bytesToSend, 2, cnt - 2).toByte()

        return bytesToSend
    }
}
