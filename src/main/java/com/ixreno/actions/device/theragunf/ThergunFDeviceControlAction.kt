/*
 * Turns a TheragunFControlDetail into a fixed 9-byte control payload and writes it to the device's
 * write characteristic on the TheraWaveBleManager connection. getBytes picks which bytes to fill
 * from the control type, and fillHead frames them with command 0x02. The other commands here
 * accept any acknowledgement. This request instead asks for a specific acknowledgement and
 * supplies a check that a notification must pass.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.TheragunFUtills
import com.ixreno.util.and
import kotlinx.coroutines.flow.Flow

/**
 * Controlling the Theragun F device with buzzer etc
 *
 * */
internal object ThergunFDeviceControlAction {
    private const val CMD_SET_CONTROL = 0x02

    /**
     * The check accepts a notification only if it is longer than 4 bytes and its byte at index 2,
     * read as unsigned, equals 0x02.
     */
    suspend fun setControl(controlDetail: TheragunFControlDetail): Flow<BleResult<WriteActionResponse>> =
        WriteAction.writeCharacteristic(
            WriteActionRequest(
                bleConnection = TheraWaveBleManager.instance.connection,
                value = getBytes(CMD_SET_CONTROL, controlDetail),
                characteristicKey = "theragun_f_write_char",
                acknowledgementType = WriteActionRequest.AcknowledgementType.SPECIFIC_ACKNOWLEDGEMENT,
                // only accept a notification that acknowledges this command
                onValidationAcknowledgement = { notificationResponse ->
                    notificationResponse.bytes.size > 4 && notificationResponse.bytes[2] and 0xff == CMD_SET_CONTROL
                },
            ),
        )

    /**
     * [0] - Control ID used to differentiate different controls
     * [1] - Equip ID / mode of the selected control
     * [2-5] - Haptic breathing timings
     * [4-5] - Motor speed (high byte, low byte)
     * [5] - Level or value of the selected control
     * [8] - Enable flag
     * */

    private fun getBytes(
        cmd: Int,
        controlDetail: TheragunFControlDetail,
    ): ByteArray {
        // All 9 bytes start at zero, so any byte a branch leaves unset is sent as 0x00.
        val data =
            ByteArray(9).apply {
                // Byte 0 identifies the control type in every case, including types whose branch
                // sets nothing else.
                this[0] = controlDetail.controlType.value.toByte()
                when (controlDetail.controlType) {
                    TheragunFControlDetail.ControlType.MOTOR -> {
                        // With a speed, byte 1 is 0x00 and the speed goes big-endian into bytes
                        // 4-5. For example, 1500 (0x05DC) gives 0x05 and 0xDC, and the masks drop
                        // any bits above 16.
                        if (controlDetail.motorSpeed != null) {
                            this[1] = 0x00.toByte()
                            this[4] = ((controlDetail.motorSpeed!! and 0xFF00) shr 8).toByte()
                            this[5] = (controlDetail.motorSpeed!! and 0xFF).toByte()
                        } else {
                            // Without a speed, byte 1 is 0x01 and byte 5 carries the level
                            // instead.
                            this[1] = 0x01.toByte()
                            this[5] = controlDetail.level.toByte()
                        }
                    }

                    TheragunFControlDetail.ControlType.BUZZER -> {
                        this[1] = 0x00.toByte()
                        this[5] = controlDetail.buzzerLevel.value.toByte()
                    }

                    TheragunFControlDetail.ControlType.HAPTIC_MOTOR -> {
                        // Byte 1 carries the haptic group type, and the haptic sub-type then
                        // decides what goes in bytes 2-5.
                        this[1] = controlDetail.hapticControl.groupType.value.toByte()
                        when (controlDetail.hapticControl.hapticControlType) {
                            TheragunFControlDetail.HapticControlType.BREATHING -> {
                                // Each of the four timings gets one byte, so values above 255 keep
                                // only their low 8 bits.
                                this[2] = controlDetail.hapticControl.breathingInterval.toByte()
                                this[3] = controlDetail.hapticControl.breathingDelay.toByte()
                                this[4] = controlDetail.hapticControl.releasingInterval.toByte()
                                this[5] = controlDetail.hapticControl.breathingLastDelay.toByte()
                                this[8] = if (controlDetail.setHapticEnabled) 1 else 0
                                // return@apply leaves the apply block early and skips the shared
                                // byte-8 assignment after the when, so each haptic branch writes
                                // byte 8 itself.
                                return@apply
                            }

                            TheragunFControlDetail.HapticControlType.CONSTANT -> {
                                this[5] = controlDetail.hapticControl.constantSpeed.toByte()
                                this[8] = if (controlDetail.setHapticEnabled) 1 else 0
                                return@apply
                            }

                            else -> {
                                // Sub-types other than breathing and constant send their own type
                                // value in byte 5 in place of a speed or timing.
                                this[5] = controlDetail.hapticControl.hapticControlType.value.toByte()
                                this[8] = if (controlDetail.setHapticEnabled) 1 else 0
                                return@apply
                            }
                        }
                    }

                    TheragunFControlDetail.ControlType.HR_SENSOR -> {
                        this[1] = 0x00.toByte()
                        this[5] = (if (controlDetail.setHRSensorEnabled) 1 else 0).toByte()
                    }

                    TheragunFControlDetail.ControlType.LED -> {
                        this[1] = 0x01.toByte()
                        this[5] = (if (controlDetail.setLEDEnabled) 1 else 0).toByte()
                    }

                    // Cold, vibration and heat share the level-mode motor layout: mode 0x01 in
                    // byte 1 and the level in byte 5.
                    TheragunFControlDetail.ControlType.COLD -> {
                        this[1] = 0x01.toByte()
                        this[5] = controlDetail.level.toByte()
                    }

                    TheragunFControlDetail.ControlType.VIBRATION -> {
                        this[1] = 0x01.toByte()
                        this[5] = controlDetail.level.toByte()
                    }

                    TheragunFControlDetail.ControlType.HEAT -> {
                        this[1] = 0x01.toByte()
                        this[5] = controlDetail.level.toByte()
                    }

                    TheragunFControlDetail.ControlType.DEVICE_RUNNING -> {
                        // Only byte 1 carries the running status, and bytes 2-7 stay zero.
                        this[1] = controlDetail.deviceRunningStatus.value.toByte()
                    }

                    else -> {}
                }
                // Enable flag
                this[8] = if (controlDetail.setHapticEnabled) 1 else 0
            }

        // Whatever the control type, byte 8 of the framed data holds setHapticEnabled, because the
        // assignment after the when covers every non-haptic branch.
        return TheragunFUtills.fillHead(cmd, data)
    }
}
