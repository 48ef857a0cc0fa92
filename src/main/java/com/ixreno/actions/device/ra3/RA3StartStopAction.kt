/*
 * Starts or stops the device by sending command 1, whose single payload byte is the value of the
 * requested RADeviceStatusDetails.RunningStatus. The connection is read from the
 * RecoveryAir3BleManager instance at the moment of the call.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.ixreno.util.RecoveryAir3Utils

object RA3StartStopAction {
    suspend fun setDeviceRunningStatus(runningStatus: RADeviceStatusDetails.RunningStatus) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(runningStatus),
            "recovery_3_write_char",
            WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
        )

    )

    private fun getBytes(runningStatus: RADeviceStatusDetails.RunningStatus): ByteArray {
        val bytes = byteArrayOf(runningStatus.value.toByte())
        // The header is built for a fixed length of 1, matching the one status byte.
        val message = RecoveryAir3Utils.fillHead(1, 1) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
