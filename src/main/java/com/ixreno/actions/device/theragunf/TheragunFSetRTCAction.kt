/*
 * Sends the current time to the device and returns the write result flow. The current time is
 * taken in whole seconds, converted to bytes and framed under command code 0x42 by
 * TheragunFUtills.fillHead.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.TheragunFUtills
import java.util.Calendar
import kotlinx.coroutines.flow.Flow

internal object TheragunFSetRTCAction {


    suspend fun setRTCDate(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                GogglesBleManager.getInstance().connection,
                byteArray = getByteArray(),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(): ByteArray {
        // Milliseconds divided by 1000 gives whole seconds, so the fraction is dropped.
        val time = Calendar.getInstance().timeInMillis / 1000

        // reverse() flips the converted array in place before it becomes the payload.
        val timeArray = RecoveryAirUtils.getByteArrayOfChecksum(time, 4).apply { reverse() }
        return TheragunFUtills.fillHead(dpType = 0x42, data = timeArray)
    }
}
