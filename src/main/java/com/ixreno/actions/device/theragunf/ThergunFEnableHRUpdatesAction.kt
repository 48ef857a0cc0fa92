/*
 * Turns heart-rate updates from the device on or off by writing a one-byte flag, framed by
 * fillHead under command 0x48. The flag goes to the write characteristic of the
 * TheraWaveBleManager connection. Any acknowledgement completes the write, and nothing here
 * handles the updates themselves.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

/**
 * Enable and/or disable HR (Heart Rate) updates from the device
 *
 * */
internal object ThergunFEnableHRUpdatesAction {
    private const val HR_UPDATES = 0x48

    suspend fun setHRSensorStatus(isEnable: Boolean): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(HR_UPDATES, isEnable),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    /**
     * [0] - isEnable used to enable or disable HR updates (0 for disable, 1 for enable)
     * */
    private fun getBytes(
        cmd: Int,
        isEnable: Boolean,
    ): ByteArray {
        // The single payload byte is 0x01 to enable and 0x00 to disable, and no other data is
        // sent.
        val data = byteArrayOf(if (isEnable) 0x01.toByte() else 0x00.toByte())

        return TheragunFUtills.fillHead(cmd, data)
    }
}
