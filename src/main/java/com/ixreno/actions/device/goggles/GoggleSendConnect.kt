/*
 * Tells the goggles that the app has connected. The payload is the string "Goggles" turned into
 * bytes by RecoveryAirUtils. It gets a fillHead header and is written to the goggles write
 * characteristic, and any acknowledgement is accepted.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils
import com.ixreno.util.RecoveryAirUtils

internal object GoggleSendConnect {

    /**                             SEND ACTION: Notify App Connection to Goggles
     * */
    suspend fun sendConnectRequest() =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )

    /** Prepare send connect bytes */
    private fun getBytes(): ByteArray {
        val dataBytes =  RecoveryAirUtils.getByteArrayFromString("Goggles")
        // fillHead gets the converted string bytes, so the header follows whatever
        // RecoveryAirUtils returns.
        val header = GogglesUtils.fillHead(0x01, dataBytes)
        return header + dataBytes
    }
}
