/*
 * Encodes a routine's full settings into one command whose number and payload size depend on the
 * mode: RECOVERY 5 and WARM_UP 6 with 9 bytes, ISOLATION 7 with 10, and INTERVAL 8 and CUSTOM 9
 * with 12. The first five bytes are shared by all modes. Zone pressures follow, from byte 6 for
 * CUSTOM and byte 5 otherwise, and then the mode-specific fields. requireAck chooses between any
 * acknowledgement and none.
 */
package com.ixreno.actions.device.ra3

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.WriteActionRequest
import com.ixreno.util.RecoveryAir3Utils

object RA3SetModeSettingsAction {
    suspend fun setModeSettings(routineDetail: RABleRoutineDetail, requireAck: Boolean) = WriteAction.writeCharacteristic(
        WriteActionRequest(
            RecoveryAir3BleManager.getInstance().connection,
            getBytes(routineDetail),
            "recovery_3_write_char",
            if (requireAck) {
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            } else {
                WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT
            }
        )
    )

    private fun getBytes(routineDetail: RABleRoutineDetail): ByteArray {
        // Defaults to 9, the CUSTOM command; each other mode overwrites it in the when block
        // below.
        var command = 9
        // New arrays start zeroed, so any byte not set below is sent as 0. That includes every
        // zone byte when there are not exactly four zones.
        val bytes = when (routineDetail.id) {
            RecoveryModes.RECOVERY -> ByteArray(9)
            RecoveryModes.WARM_UP -> ByteArray(9)
            RecoveryModes.ISOLATION -> ByteArray(10)
            RecoveryModes.INTERVAL -> ByteArray(12)
            RecoveryModes.CUSTOM -> ByteArray(12)
        }

        bytes[0] = routineDetail.preference.cycleDetail.cycle.value.toByte()
        bytes[1] = routineDetail.getPressure().toByte()
        bytes[2] = routineDetail.duration.toByte()
        bytes[3] = routineDetail.preference.holdTime.toByte()
        bytes[4] = routineDetail.preference.releaseTime.toByte()

        if (routineDetail.id == RecoveryModes.CUSTOM) {
            bytes[5] = if (routineDetail.preference.isPretreatmentEnabled) {
                0x01
            } else {
                0x00
            }

            if (routineDetail.preference.zoneDetail.zones.size == 4) {
                for (i in 0..3) {
                    // A zone counts as disabled only when it is off and isolation zones are not
                    // enabled. For example, pressure 3 on a disabled zone is sent as 103.
                    val isDisabled = !routineDetail.preference.zoneDetail.zones[i].isEnabled &&
                            !routineDetail.isIsolationZonesEnabled

                    // Disabled zones are sent with their pressure offset by 100
                    bytes[i + 6] = (routineDetail.preference.zoneDetail.zones[i].pressure + if (isDisabled) 100 else 0)
                        .toByte()
                }
            }

            bytes[10] = routineDetail.preference.cycleDetail.isolationZone.value.toByte()
            // Flow frequency is sent zero-based, so 1 becomes 0.
            bytes[11] = (routineDetail.preference.cycleDetail.flowFrequency - 1).toByte()
        } else {
            if (routineDetail.preference.zoneDetail.zones.size == 4) {
                for (i in 0..3) {
                    val isDisabled = !routineDetail.preference.zoneDetail.zones[i].isEnabled &&
                            !routineDetail.isIsolationZonesEnabled

                    // Same zone encoding as CUSTOM, but starting at byte 5 because these modes
                    // have no pretreatment byte.
                    bytes[i + 5] = (routineDetail.preference.zoneDetail.zones[i].pressure + if (isDisabled) 100 else 0)
                        .toByte()
                }
            }

            when (routineDetail.id) {
                RecoveryModes.ISOLATION -> {
                    command = 7
                    bytes[9] = routineDetail.preference.cycleDetail.isolationZone.value.toByte()
                }
                RecoveryModes.INTERVAL -> {
                    command = 8
                    bytes[9] = routineDetail.duration.toByte()
                    bytes[10] = routineDetail.preference.timeOff.toByte()

                    // The positive check runs on the narrowed byte. So 0, negative values and
                    // values whose low byte is negative, such as 200, are all sent as 1.
                    val totalTime = routineDetail.preference.totalTime.toByte()
                    bytes[11] = if (totalTime > 0) totalTime else 1
                }
                RecoveryModes.RECOVERY -> {
                    command = 5
                }
                RecoveryModes.WARM_UP -> {
                    command = 6
                }
                else -> {}
            }
        }

        // The header length comes from the mode-specific array size: 9, 10 or 12.
        val message = RecoveryAir3Utils.fillHead(command, bytes.size) + bytes

        return message + RecoveryAir3Utils.getCheckSum(message, message.size)
    }
}
