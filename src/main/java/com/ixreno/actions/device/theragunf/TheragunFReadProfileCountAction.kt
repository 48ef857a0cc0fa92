/*
 * Requests the stored profile count by writing CMD_READ_PROFILE_COUNT with an empty payload,
 * framed by TheragunFUtills.fillHead. It asks for any acknowledgement and returns WriteAction's
 * result flow on the TheraGunFBleManager connection.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraGunFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object TheragunFReadProfileCountAction {
    private const val CMD_READ_PROFILE_COUNT = 0x50


    suspend fun getProfileCount(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraGunFBleManager.getInstance().connection,
                getByteArray(CMD_READ_PROFILE_COUNT),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(cmd: Int): ByteArray {
        return TheragunFUtills.fillHead(dpType = CMD_READ_PROFILE_COUNT, data = byteArrayOf())
    }
}
