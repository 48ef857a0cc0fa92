/*
 * Stores a profile's slot, numeric id and name on the device with command 0x49, written to the
 * write characteristic of the TheraWaveBleManager connection. getBytes lays out a slot byte, four
 * id bytes, the name in UTF-16LE and a trailing zero byte, and fillHead then frames them. Any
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

object ThergunFSetProfileNameAction {
    private const val SET_PROFILE_NAME = 0x49

    suspend fun setProfileName(
        profileIndex: Int,
        profileId: Int,
        profileName: String,
    ): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(SET_PROFILE_NAME, profileIndex, profileId, profileName),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            ),
        )

    private fun getBytes(
        cmd: Int,
        profileIndex: Int,
        profileId: Int,
        profileName: String,
    ): ByteArray {
        // Slots 1 and 2 are sent as themselves, and every other index, including 0 or 3, is sent
        // as 0x04.
        val profileTypeBytes =
            byteArrayOf(
                when (profileIndex) {
                    1 -> 0x01
                    2 -> 0x02
                    else -> 0x04
                }.toByte(),
            )

        // These four id bytes are sent in the order they are built, while the session-name command
        // reverses its id bytes.
        val profileIdBytes =
            RecoveryAirUtils.getByteArrayOfChecksum(profileId, 4)

        // Max 15 characters
        val profileNameFinal =
            if (profileName.length > 15) {
                // 15 chars encode to at most 30 bytes. A 4-char name such as "Home" gives 1 + 4 +
                // 8 + 1 = 14 data bytes.
                profileName.substring(0, 15)
            } else {
                profileName
            }

        val data =
            profileTypeBytes +
                profileIdBytes +
                profileNameFinal.toByteArray(
                    charset = Charsets.UTF_16LE,
                ) +
                ByteArray(1)

        return TheragunFUtills.fillHead(cmd, data)
    }
}
