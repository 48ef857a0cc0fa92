/*
 * Sends a one-byte flag that switches the device's BLE icon on or off. fillHead frames it with
 * command 0x4F, and it is written to the device's write characteristic. It uses the
 * TheraGunFBleManager connection, while the other commands here use TheraWaveBleManager, and any
 * acknowledgement completes the write.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraGunFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

/**
 * Enable and/or disable BLE icon in the device
 *
 * */
internal object ThergunFEnableBleIconAction {
    private const val ENABLE_BLE_ICON = 0x4F

    suspend fun setBLEIconStatus(isEnable: Boolean): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraGunFBleManager.instance.connection,
                value = getBytes(ENABLE_BLE_ICON, isEnable),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    /**
     * [0] - isEnable used to enable or disable BLE icon (0 for disable, 1 for enable)
     * */
    private fun getBytes(
        cmd: Int,
        isEnable: Boolean,
    ): ByteArray {
        // The payload is exactly one byte, 0x01 or 0x00, and fillHead adds the command code around
        // it.
        val data = byteArrayOf(if (isEnable) 0x01.toByte() else 0x00.toByte())
        return TheragunFUtills.fillHead(cmd, data)
    }
}
