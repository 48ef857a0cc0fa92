/*
 * Ends a firmware update by writing a single 0x01 payload behind the head for command code 226,
 * and returns the write result as a flow. A reply is accepted only when it has more than four
 * bytes and its fifth byte equals 1.
 */
package com.ixreno.actions.device.goggles.firmware

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.and
import com.ixreno.util.GogglesUtils

import kotlinx.coroutines.flow.Flow

object GogglesFWOtaEndAction {

    suspend fun requestOTAEnd(): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            WriteActionRequest(
                connection = RecoveryAir3BleManager.getInstance().connection,
                data = getBytes(),
                characteristicId = "goggles_write_char",
                acknowledgementTypeNeeded = WriteActionRequest.AcknowledgementType.SPECIFIC_ACKNOWLEDGEMENT,
                customIsValidResponse = {
                    return@WriteActionRequest it.bytes.size > 4 && ((it.bytes[4]
                        .and(0xff)) == 1)
                }
            )

        )
    }

    private fun getBytes(): ByteArray {
        val data = byteArrayOf(0x01)
        // 226: OTA end command
        val commandByteArray = GogglesUtils.fillHead(226, data)
        return commandByteArray + data
    }
}
