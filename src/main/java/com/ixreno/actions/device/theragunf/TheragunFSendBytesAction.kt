/*
 * Writes caller-supplied bytes unchanged to the device characteristic and asks for any
 * acknowledgement. No header is added here, so any framing must already be in bytesToSend.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import kotlinx.coroutines.flow.Flow

internal object TheragunFSendBytesAction {

    suspend fun sendModuleUpdate(bytesToSend: ByteArray): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                byteArray = bytesToSend,
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

}
