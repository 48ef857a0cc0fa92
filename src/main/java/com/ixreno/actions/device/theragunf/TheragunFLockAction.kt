/*
 * Writes a lock or unlock command to the device and returns the write result flow. The payload is
 * one byte framed under DEVICE_LOCK by TheragunFUtills.fillHead: 0x01 locks and 0x00 unlocks.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraGunFBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object TheragunFLockAction {
    private const val DEVICE_LOCK = 0x56


    /**
     * The request asks for any acknowledgement. Each call builds a fresh request on the current
     * TheraGunFBleManager connection.
     */
    suspend fun setDeviceLockStatus(isLockDevice:Boolean): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraGunFBleManager.getInstance().connection,
                getByteArray(DEVICE_LOCK, isLockDevice),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(cmd: Int, isLockDevice:Boolean): ByteArray {
        return TheragunFUtills.fillHead(dpType = cmd, data = byteArrayOf(if (isLockDevice) { 0x01 } else { 0x00 }))
    }
}
