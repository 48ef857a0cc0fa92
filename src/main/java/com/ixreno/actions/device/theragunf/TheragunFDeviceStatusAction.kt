/*
 * Builds a status request and writes it to the device characteristic, returning WriteAction's
 * result flow. The nullable flag chooses the command: null sends CMD_STATUS with no payload, while
 * true or false sends CMD_STATUS_AUTO_RESPONSE with one byte.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraGunFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object TheragunFDeviceStatusAction {
    private const val CMD_STATUS = 0x10
    private const val CMD_STATUS_AUTO_RESPONSE = 0x55


    /**
     * withAcknowledgement picks any acknowledgement or none, and the request also passes a timeout
     * of 1500.
     */
    suspend fun getDeviceStatus(autoResponseStatus: Boolean?, withAcknowledgement: Boolean): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraGunFBleManager.getInstance().connection,
                getByteArray(autoResponseStatus),
                "theragun_f_write_char",
                if (withAcknowledgement) WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT else
                    WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT,
                timeout = 1500L
            )
        )
    }

    private fun getByteArray(autoResponseStatus: Boolean?): ByteArray {
        // Example: true gives payload [1] under CMD_STATUS_AUTO_RESPONSE, false gives [0], and
        // null gives an empty array under CMD_STATUS.
        return TheragunFUtills.fillHead(dpType = if (autoResponseStatus != null) CMD_STATUS_AUTO_RESPONSE else CMD_STATUS, autoResponseStatus?.let {
            byteArrayOf( if (it) { 1 } else { 0 }, )
        } ?: kotlin.ByteArray(0))
    }
}
