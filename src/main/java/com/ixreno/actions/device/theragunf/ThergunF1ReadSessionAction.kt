/*
 * Asks the device for one packet of a stored session. The session index and packet index become a
 * three-byte payload, framed under READ_SESSION by TheragunFUtills.fillHead.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object ThergunF1ReadSessionAction {
    private const val READ_SESSION = 0x36


    suspend fun readSessionData(sessionIndex: Int, packetIndex: Int): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getByteArray(READ_SESSION, sessionIndex, packetIndex),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(cmd: Int, sessionIndex: Int, packetIndex: Int): ByteArray {
        // The session index takes one byte, and the packet index is split high byte first. For
        // example, packet 258 gives 0x01, 0x02. Bits above 0xFFFF are dropped.
        return TheragunFUtills.fillHead(dpType = cmd, data = byteArrayOf(
            sessionIndex.toByte(),
            (packetIndex.and(0xFF00).shr(8)).toByte(),
            packetIndex.and(0xFF).toByte()
        ))
    }
}
