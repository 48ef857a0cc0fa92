/*
 * Sends a one-byte sensor-data command to the goggles write characteristic and returns the write
 * result as a flow. readSensorData builds the payload through getBytes, which puts the head that
 * GogglesUtils builds from command code 33 in front of the operation byte.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.GogglesUtils

import kotlinx.coroutines.flow.Flow

object GogglesReadHRData {

    suspend fun readSensorData(readType: GogglesSensorDataOperation): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                connection = GogglesBleManager.getInstance().connection,
                data = getBytes(readType),
                characteristicId = "goggles_write_char",
                acknowledgementTypeNeeded = WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getBytes(readType: GogglesSensorDataOperation): ByteArray {
        // READ_PPG gives payload 0x01 and STOP_ALL gives 0x00; the same array is passed to
        // fillHead and then appended after its result.
        val type = byteArrayOf(readType.value.toByte())
        // 33: sensor data command
        val head = GogglesUtils.fillHead(33, type)
        return (head + type)
    }

    enum class GogglesSensorDataOperation(val value: Int) {
        READ_PPG(0x01),
        STOP_ALL(0x00)
    }
}
