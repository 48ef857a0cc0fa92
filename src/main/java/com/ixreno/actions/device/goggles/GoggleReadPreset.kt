/*
 * Asks the goggles for one stored preset. readPresets builds a one-byte payload from the preset
 * number, prepends the header from GogglesUtils.fillHead, and writes the packet to the goggles
 * write characteristic over the shared GogglesBleManager connection. Any acknowledgement counts as
 * success.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils

internal object GoggleReadPreset {

    /**                             SEND ACTION: Read preset times and types
     *  @parm presetNumber  number of the preset to read
     * */
    suspend fun readPresets(presetNumber: Int) =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(presetNumber),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )

    /** Prepare read preset bytes */
    private fun getBytes(presetNumber: Int): ByteArray {
        // toByte keeps only the low 8 bits, so preset number 257 is sent as 1.
        val dataBytes =  byteArrayOf(presetNumber.toByte())
        val header = GogglesUtils.fillHead(0x05, dataBytes)
        // The header goes before the payload. It is built from the finished payload, so the
        // payload must be complete first.
        return header + dataBytes
    }
}
