/*
 * Asks the goggles for product info. A fixed one-byte payload and its fillHead header are written
 * to the goggles write characteristic, and any acknowledgement is accepted.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils

internal object GoggleReadProductInfo {

    /**                             SEND ACTION: Read product info
     * */
    suspend fun readProductInfo() =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )

    /** Prepare read product info bytes */
    private fun getBytes(): ByteArray {
        // The payload is the constant 0x01 and never depends on input.
        val dataBytes =  byteArrayOf(0x01)
        val header = GogglesUtils.fillHead(0x20, dataBytes)
        // The header comes first, then the payload.
        return header + dataBytes
    }
}
