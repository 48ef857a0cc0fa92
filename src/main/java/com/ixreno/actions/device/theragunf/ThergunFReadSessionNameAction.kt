/*
 * Asks the device for the name stored in a session slot by writing command 0x47 with the slot
 * index to the write characteristic. The returned flow only reports the write's acknowledgement,
 * and nothing here decodes a returned name.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

object ThergunFReadSessionNameAction {
    private const val READ_SESSION_NAME = 0x47

    suspend fun readSessionName(sessionIndex: Int): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(READ_SESSION_NAME, sessionIndex),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    private fun getBytes(
        cmd: Int,
        sessionIndex: Int,
    ): ByteArray {
        // The index is the whole payload and is cut to its low byte, so only slots 0-255 can be
        // addressed distinctly.
        val data =
            byteArrayOf(
                sessionIndex.toByte(),
            )

        return TheragunFUtills.fillHead(cmd, data)
    }
}
