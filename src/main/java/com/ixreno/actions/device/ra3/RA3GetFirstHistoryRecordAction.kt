/*
 * Requests the first history record by writing command 29 with the current time as payload. The
 * returned Flow<BleResult<WriteActionResponse>> reports the write outcome. The framing matches
 * RA3SyncTimeAction; only the command number differs.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.RecoveryAirUtils
import kotlinx.coroutines.flow.Flow

object RA3GetFirstHistoryRecordAction {
    suspend fun getFirstHistoryRecord(): Flow<BleResult<WriteActionResponse>> {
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
        // Unix time in whole seconds, truncated from milliseconds. It is turned into bytes by
        // getByteArrayOfChecksum with 4, and the header length follows whatever size that returns.
        val timeSeconds = System.currentTimeMillis() / 1000
        val bytes = RecoveryAirUtils.getByteArrayOfChecksum(timeSeconds, 4)
        val message = RecoveryAir3Utils.fillHead(29, bytes.size) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
