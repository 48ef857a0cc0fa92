/*
 * Sets the goggles clock to the phone's current local date and time. The call reads the time when
 * it runs, packs it into a 6-byte payload and writes it with its fillHead header, accepting any
 * acknowledgement.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils

import java.util.Calendar

internal object GoggleSetRTCDate {

    /**                             SEND ACTION: Set live date and time
     * */
    suspend fun setRTCDate() =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )

    /** Prepare set rtc date and time bytes */
    private fun getBytes(): ByteArray {
        val dataBytes =  ByteArray(6)

        // Calendar uses the default time zone, and all six fields are read from this one instance,
        // so they describe the same moment.
        val calendar = Calendar.getInstance()

        // The year is stored as its offset from 2000 so that it fits in one byte.
        dataBytes[0] = (calendar.get(Calendar.YEAR)-2000).toByte()
        // Calendar.MONTH counts from 0, so 1 is added. January becomes 1 and December becomes 12.
        dataBytes[1] = (calendar.get(Calendar.MONTH) + 1).toByte()
        dataBytes[2] = (calendar.get(Calendar.DAY_OF_MONTH)).toByte()
        // HOUR_OF_DAY gives the 24-hour value, from 0 to 23.
        dataBytes[3] = (calendar.get(Calendar.HOUR_OF_DAY)).toByte()
        dataBytes[4] = (calendar.get(Calendar.MINUTE)).toByte()
        dataBytes[5] = (calendar.get(Calendar.SECOND)).toByte()

        val header = GogglesUtils.fillHead(0x06, dataBytes)

        return header + dataBytes
    }
}
