/*
 * Writes a full preset definition to the goggles. setPreset turns a GogglesPresetDetail into a
 * fixed 12-byte payload and writes it with its fillHead header, accepting any acknowledgement. The
 * payload holds the chamber enable mask and timings, the heat temperature, one vibration level per
 * listed motor, and the duration.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils
import com.ixreno.util.debugBleLog

internal object GoggleSetPreset {

    /**                             SEND ACTION: Set preset times and types
     *  @parm presetDetail  details of preset and details of aspects
     * */
    suspend fun setPreset(presetDetail: GogglesPresetDetail) =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection =  GogglesBleManager.getInstance().connection,
                bytes = getBytes(presetDetail),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT,
            )
        )

    /** Prepare set preset bytes */
    private fun getBytes(presetDetail: GogglesPresetDetail): ByteArray {
        // The payload has 12 slots: type, chamber mask, sequence, inflate, hold, release, heat,
        // four motor slots and duration.
        val dataBytes =  ByteArray(12)

        dataBytes[0] = presetDetail.presetType.value.toByte()

        var binaryString = "0000"
        // Chamber 1 sets the rightmost character, which is bit 0. Chamber 2 is bit 1 and chamber 3
        // is bit 2. This string is parsed without reversing.
        if(presetDetail.chamberDetail.chamber1Enabled) {
            binaryString = String(binaryString.toCharArray().also { it[3] = '1' })
        }

        if(presetDetail.chamberDetail.chamber2Enabled) {
            binaryString = String(binaryString.toCharArray().also { it[2] = '1' })
        }

        if(presetDetail.chamberDetail.chamber3Enabled) {
            binaryString = String(binaryString.toCharArray().also { it[1] = '1' })
        }
        debugBleLog("avt preset chamber enabled $binaryString")
        // For example, chambers 1 and 3 give "0101", which is 5. No chambers enabled gives 0.
        val value = Integer.parseInt(binaryString,2)

        dataBytes[1] = value.toByte()
        dataBytes[2] = presetDetail.chamberDetail.chamberSequence.value.toByte()
        // The chamber times are cut to their low 8 bits.
        dataBytes[3] = presetDetail.chamberDetail.inflateTime.toByte()
        dataBytes[4] = presetDetail.chamberDetail.holdTime.toByte()
        dataBytes[5] = presetDetail.chamberDetail.releaseTime.toByte()

        // When heat is disabled, 0 is sent instead of the stored temperature.
        if(presetDetail.heatDetail.isHeatEnabled) {
            dataBytes[6] = presetDetail.heatDetail.temperature.toByte()
        } else {
            dataBytes[6] = 0x00.toByte()
        }
        val motorLength = presetDetail.vibrationDetail.motorDetail.size
        for(index in 0 until motorLength) {
            if(presetDetail.vibrationDetail.isVibrationEnabled) {
                // motorPos 1 to 4 lands in bytes 7 to 10. When vibration is disabled, each listed
                // motor is written as 0.
                dataBytes[presetDetail.vibrationDetail.motorDetail[index].motorPos + 6] = presetDetail.vibrationDetail.motorDetail[index].motorVibration.toByte()
            } else {
                dataBytes[presetDetail.vibrationDetail.motorDetail[index].motorPos + 6] = 0x00.toByte()
            }
        }

        // The duration is written last, into byte 11.
        dataBytes[11] = presetDetail.duration.toByte()
        val header = GogglesUtils.fillHead(0x08, dataBytes)
        return header + dataBytes
    }
}
