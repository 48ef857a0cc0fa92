/*
 * Sets the device's locale by writing command 0x4D with one byte taken from the chosen
 * DeviceLocale's value. fillHead frames the byte, and it is written to the write characteristic of
 * the TheraWaveBleManager connection. Any acknowledgement completes the write.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

object ThergunFSetLocaleAction {
    private const val SET_LOCALE = 0x4D

    suspend fun setLocale(locale: TheragunFDeviceState.DeviceLocale): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(SET_LOCALE, locale),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    private fun getBytes(
        cmd: Int,
        locale: TheragunFDeviceState.DeviceLocale,
    ): ByteArray {
        // Only the low 8 bits of locale.value are sent, so locale values must fit in one byte to
        // stay distinct.
        val data =
            byteArrayOf(
                locale.value.toByte(),
            )

        return TheragunFUtills.fillHead(cmd, data)
    }
}
