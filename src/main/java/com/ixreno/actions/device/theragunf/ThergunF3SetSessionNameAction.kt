/*
 * Encodes a session slot's index, numeric id and display name into one command and writes it to
 * the "theragun_f_write_char" characteristic of the shared TheraWaveBleManager connection.
 * setSessionName builds the payload through getBytes and hands it to WriteAction, and any
 * acknowledgement completes the write.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

object ThergunF3SetSessionNameAction {
    /**
     * Command code that fillHead uses to frame this request.
     */
    private const val SET_SESSION_NAME = 0x43

    suspend fun setSessionName(
        sessionIndex: Int,
        sessionName: String,
        sessionId: String,
    ): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(SET_SESSION_NAME, sessionIndex, sessionName, sessionId),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    private fun getBytes(
        cmd: Int,
        sessionIndex: Int,
        sessionName: String,
        sessionId: String,
    ): ByteArray {
        // toByte keeps only the low 8 bits, so index 258 is sent as 2.
        val sessionIndexBytes =
            byteArrayOf(sessionIndex.toByte())

        // A non-numeric id falls back to 0. The four bytes built for the id are sent in reversed
        // order, while the profile-name command keeps them as built.
        val sessionIdBytes =
            RecoveryAirUtils.getByteArrayOfChecksum(sessionId.toIntOrNull() ?: 0, 4).reversedArray()

        // Max 24 characters
        val sessionNameFinal =
            if (sessionName.length > 24) {
                // Truncation counts UTF-16 chars, so at most 48 name bytes follow.
                sessionName.substring(0, 24)
            } else {
                sessionName
            }

        // The layout is an index byte, 4 id bytes, the name in UTF-16LE and one zero byte; for
        // "Morning" that is 1 + 4 + 14 + 1 = 20 bytes.
        val data =
            sessionIndexBytes +
                sessionIdBytes +
                sessionNameFinal.toByteArray(charset = Charsets.UTF_16LE) +
                ByteArray(1)

        return TheragunFUtills.fillHead(cmd, data)
    }
}
