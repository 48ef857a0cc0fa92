/*
 * Sets one goggles feature at a time. setControl turns a GogglesControlDetail into a fixed 7-byte
 * payload and writes it with its fillHead header. Bytes 0 and 2 are filled for every control type.
 * Which other bytes are filled depends on controlType, and any byte left unset stays zero.
 */
package com.ixreno.actions.device.goggles

import com.ixreno.GogglesBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.goggles.model.GogglesControlDetail
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.GogglesUtils

internal object GoggleSetDeviceControl {

    /**                             SEND ACTION: Set individually control special function and features of goggles
     *  @parm controlDetail  details containing controls
     * */
    suspend fun setControl(controlDetail: GogglesControlDetail) =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = GogglesBleManager.getInstance().connection,
                bytes = getBytes(controlDetail),
                charToWrite = "goggles_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )

    /** Prepare control bytes */
    private fun getBytes(controlDetail: GogglesControlDetail): ByteArray {
        // The payload is always 7 bytes. Each branch fills only its own slots and leaves the rest
        // at zero.
        val dataBytes =  ByteArray(7)

        dataBytes[0] = controlDetail.controlType.value.toByte()
        // Byte 2 is 1 when the control is enabled and 0 when it is disabled.
        dataBytes[2] = if(controlDetail.isEnabled) {
            0x01.toByte()
        } else {
            0x00.toByte()
        }
        when(controlDetail.controlType){
            GogglesControlDetail.ControlType.CHAMBER -> {
                // Chamber position 3 is sent as 0x04. Any other position is sent as it is, for
                // example 2 stays 0x02.
                dataBytes[1] = if(controlDetail.chamberDetail.chamberPos == 3){
                    0x04
                } else {
                    controlDetail.chamberDetail.chamberPos
                }.toByte()
                dataBytes[3] = controlDetail.chamberDetail.chamberTimeType.value.toByte()
                dataBytes[4] = controlDetail.chamberDetail.time.toByte()
            }
            GogglesControlDetail.ControlType.VIBRATION -> {
                // The motor mask starts with all four motors off. Character index i stands for
                // motor i+1.
                var binaryString = "0000"
                controlDetail.vibrationDetail.forEachIndexed { index, vibrationControlDetail ->
                    binaryString = String(
                        binaryString.toCharArray().also {
                            // motorPos must be between 1 and 4, or the char array index throws. A
                            // duplicate motor sets the same flag again.
                            it[vibrationControlDetail.motorPos - 1] = '1'
                        }
                    )
                    // Motors 1 to 4 map to bytes 3 to 6. If a motor appears twice, its last speed
                    // wins.
                    dataBytes[vibrationControlDetail.motorPos + 2] = vibrationControlDetail.vibrationSpeed.toByte()
                }
                // The string is reversed, so motor 1 becomes bit 0. For example, motors 1 and 3
                // give "1010", which reverses to "0101" and parses to 5. An empty list gives 0.
                val value = Integer.parseInt(binaryString.reversed(),2)

                dataBytes[1] = value.toByte()
            }
            GogglesControlDetail.ControlType.HEAT -> {
                // Temperature and duration share byte 4. Only one branch runs per packet, so the
                // two values never collide.
                dataBytes[4] = controlDetail.heatDetail.temperature.toByte()
            }
            GogglesControlDetail.ControlType.DURATION -> {
                dataBytes[4] = controlDetail.duration.toByte()
            }
            GogglesControlDetail.ControlType.PRESET -> {
                // The offline and online types of each preset share one code: relax is 1, focus is
                // 2 and sleep is 4.
                dataBytes[1] =  when(controlDetail.presetDetail.presetType){
                    GogglesControlDetail.GogglesPresetType.OFFLINE_SMART_RELAX,
                    GogglesControlDetail.GogglesPresetType.ONLINE_SMART_RELAX -> 0x01
                    GogglesControlDetail.GogglesPresetType.OFFLINE_FOCUS,
                    GogglesControlDetail.GogglesPresetType.ONLINE_FOCUS -> 0x02
                    GogglesControlDetail.GogglesPresetType.OFFLINE_SLEEP,
                    GogglesControlDetail.GogglesPresetType.ONLINE_SLEEP -> 0x04
                }.toByte()
            }
        }

        //0: control type
        //1: preset / motor mask / chamber position
        //2: enabled switch
        //3: chamber time type
        //4: heat temperature / duration / chamber time
        //3-6: vibration speed per motor
        val header = GogglesUtils.fillHead(0x02, dataBytes)
        return header + dataBytes
    }
}
