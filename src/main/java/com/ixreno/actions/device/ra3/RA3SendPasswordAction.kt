/*
 * Sends the pairing password as command 20, and every model sends the fixed six-byte prefix. For
 * the ra-pro model the payload also carries the padded device id and a pairing flag, and the write
 * does not wait for an acknowledgement. Other models send only the prefix and accept any
 * acknowledgement.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.RecoveryAirUtils

object RA3SendPasswordAction {
    suspend fun sendPassword(deviceModelId: String, uniqueID: String, forceConfirmPairing: Boolean) =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                RecoveryAir3BleManager.getInstance().connection,
                getBytes(deviceModelId, uniqueID, forceConfirmPairing),
                "recovery_3_write_char",
                if (deviceModelId == "ra-pro") {
                    WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
                } else {
                    WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
                }
            )
        )

    private fun getBytes(deviceModelId: String, uniqueID: String, forceConfirmPairing: Boolean): ByteArray {
        var bytes = byteArrayOf(0x32, 0x31, 0x30, 0x39, 0x30, 0x34)

        if (deviceModelId == "ra-pro") {
            // Dashes are stripped before getValidStringForCommand. Ids longer than 15 characters
            // are kept whole, so the payload length varies and fillHead receives bytes.size.
            var device = RecoveryAirUtils.getValidStringForCommand(uniqueID.replace("-", ""))

            // The device id is padded with zeros to at least 15 characters
            while (device.length < 15) {
                device += "0"
            }

            bytes += RecoveryAirUtils.getByteArrayFromString(device)

            // One trailing byte: 1 when forceConfirmPairing is set, otherwise 0.
            bytes += if (forceConfirmPairing) {
                byteArrayOf(0x01)
            } else {
                byteArrayOf(0x00)
            }
        }

        val message = RecoveryAir3Utils.fillHead(20, bytes.size) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
