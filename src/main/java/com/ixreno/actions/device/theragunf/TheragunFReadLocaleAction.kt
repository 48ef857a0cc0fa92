/*
 * Requests the device locale by writing CMD_READ_LOCALE with an empty payload, framed by
 * TheragunFUtills.fillHead. It returns the write result flow.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraGunFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object TheragunFReadLocaleAction {
    private const val CMD_READ_LOCALE = 0x4E


    /**
     * The default of true asks for any acknowledgement, and false sends with no acknowledgement.
     * The request is built first and then passed to WriteAction.writeCharacteristic.
     */
    suspend fun getLocale(withAcknowledgement: Boolean = true): Flow<BleResult<WriteActionResponse>> {
        val writeRequest = WriteActionRequest(
            TheraGunFBleManager.getInstance().connection,
            byteArray = getByteArray(),
            "theragun_f_write_char",
            if (withAcknowledgement) WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT else WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
        )
        return WriteAction.writeCharacteristic(writeRequest)
    }

    private fun getByteArray(): ByteArray {
        return TheragunFUtills.fillHead(dpType = CMD_READ_LOCALE, data = byteArrayOf())
    }
}
