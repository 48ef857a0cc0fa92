/*
 * Asks the device for the next history record with command 30 and a one-byte payload of 1. The
 * message is framed with fillHead and getCheckSum and written with any acknowledgement accepted.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.RecoveryAir3Utils
import kotlinx.coroutines.flow.Flow

object RA3GetNextHistoryRecordAction {
    suspend fun getNextHistoryRecord(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                RecoveryAir3BleManager.getInstance().connection,
                getBytes(),
                "recovery_3_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getBytes(): ByteArray {
        val bytes = byteArrayOf(1)
        // The length 1 is hard-coded rather than read from bytes.size, so it must be changed
        // together with the payload above.
        val message = RecoveryAir3Utils.fillHead(30, 1) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
