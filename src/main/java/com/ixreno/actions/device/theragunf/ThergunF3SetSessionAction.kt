/*
 * Encodes a session definition into one of two write packets and sends it with any
 * acknowledgement. getByteArray selects the step range for the packet index, sets the duration and
 * step count, and writes a six-byte header. Each step gets nine bytes, and fillHead frames the
 * result under SET_SESSION.
 */
package com.ixreno.actions.device.theragunf

import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.WriteAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.BleUtil
import com.ixreno.util.TheragunFUtills
import kotlinx.coroutines.flow.Flow

internal object ThergunF3SetSessionAction {
    private const val SET_SESSION = 0x45


    suspend fun setSessionData(sessionIndex: Int, sessionData: TheragunFDeviceState.ThergunFSessionData, packetIndex: Int): Flow<BleResult<WriteActionResponse>> {
        return WriteAction.writeCharacteristic(
            writeRequest = WriteActionRequest(
                TheraWaveBleManager.getInstance().connection,
                getByteArray(SET_SESSION, sessionIndex, sessionData, packetIndex),
                "theragun_f_write_char",
                WriteActionRequest.AcknowledgementType.ANY_ACKNOWLEDGEMENT
            )
        )
    }

    private fun getByteArray(cmd: Int, sessionIndex: Int, sessionData: TheragunFDeviceState.ThergunFSessionData, packetIndex: Int): ByteArray {
        // The first packet carries at most 27 steps, the second packet the remaining ones
        var stepEndIndex = if (sessionData.stepData.size > 27) {
            27
        } else {
            sessionData.stepData.size
        }
        var sessionDuration = sessionData.sessionDuration
        var sessionStepCount = sessionData.stepData.size
        var stepStartIndex = 0
        if (packetIndex == 2) {
            stepEndIndex = sessionData.stepData.size
            stepStartIndex = 27
        }
        // When both bounds are equal, the whole step list is used instead of a sublist.
        val stepData: List<TheragunFDeviceState.ThergunFSessionData.TheragunFSessionBaseStepData> = if (stepStartIndex == stepEndIndex) {
            sessionData.stepData
        } else {
            sessionData.stepData.subList(stepStartIndex, stepEndIndex)
        }
        // For packet 1, the duration is recomputed as the sum of that packet's steps, and the
        // count becomes its size. Packet 2 keeps the session-wide duration and step count. Example
        // with 30 steps: packet 1 has 27 steps and count 27, while packet 2 has 3 steps and count
        // 30.
        if (packetIndex == 1) {
            sessionDuration = 0
            stepData.forEach {
                sessionDuration += it.duration
            }
            sessionStepCount = stepData.size
        }
        // The size is 6 header bytes plus 9 per step: 249 bytes for 27 steps and 33 bytes for 3
        // steps.
        val dataBytes = ByteArray((6 + stepData.size * 9)).apply {
            var index = 0
            this[index++] = sessionIndex.toByte()
            // The duration is written high byte first, so 300 gives 0x01, 0x2C. Values above
            // 0xFFFF lose their upper bits.
            this[index++] = (sessionDuration.shr(8).and(0xFF)).toByte()
            this[index++] = (sessionDuration.and(0xFF)).toByte()
            this[index++] = sessionStepCount.toByte()
            val isIncludeBreathing = if (sessionData.includeBreathing) { 1 } else { 0 }
            val isIncludeSmartSense = if (sessionData.includeSmartSense) {
                1
            } else {
                0
            }
            val isIncludePercussive = if (sessionData.includePercussive) { 1 } else { 0 }
            // The three flags form a bit string in the order breathing, smart sense, percussive.
            // For example, "101" means breathing and percussive are set. BleUtil.binaryToByte
            // turns the string into one byte.
            val binaryString = "$isIncludeBreathing$isIncludeSmartSense$isIncludePercussive"
            this[index++] = BleUtil.binaryToByte(binaryString)
            // The header's last byte is the offset of the packet's first step: 0 for packet 1 and
            // 27 otherwise.
            this[index++] = if (packetIndex == 1) {
                0
            } else {
                27
            }

            // Each step starts with four shared bytes: type, duration high and low, and transition
            // type.
            stepData.forEach { baseStepData ->
                this[index++] = baseStepData.stepType.value.toByte()
                this[index++] = (baseStepData.duration.shr(8).and(0xFF)).toByte()
                this[index++] = (baseStepData.duration.and(0xFF)).toByte()
                this[index++] = baseStepData.transitionType.toByte()

                // A percussive step adds body part, haptic flag, speed high and low, and a zero
                // byte, for five bytes in total.
                if (baseStepData is TheragunFDeviceState.ThergunFSessionData.TheragunFSessionPercussiveStepData) {
                    this[index++] = baseStepData.bodyPart.toByte()
                    this[index++] = if (baseStepData.isHapticEnabled) { 1 } else { 0 }
                    this[index++] = (baseStepData.speed.shr(8).and(0xFF)).toByte()
                    this[index++] = (baseStepData.speed.and(0xFF)).toByte()
                    this[index++] = 0
                } else if (baseStepData is TheragunFDeviceState.ThergunFSessionData.TheragunFSessionSmartSenseBreathingStepData) {
                    // A smart-sense or breathing step adds its vibration mode. Breathing mode then
                    // writes four timing bytes.
                    this[index++] = baseStepData.vibrationMode.value.toByte()

                    if (baseStepData.vibrationMode == TheragunFDeviceState.ThergunFSessionData.SessionStepVibrationMode.BREATHING) {
                        this[index++] = baseStepData.inhaleTime.toByte()
                        this[index++] = baseStepData.inhaleHoldTime.toByte()
                        this[index++] = baseStepData.exhaleTime.toByte()
                        this[index++] = baseStepData.exhaleHoldTime.toByte()
                    } else {
                        // Other modes skip four bytes, which remain zero from the array
                        // initialisation, so each step still fills nine bytes.
                        index += 4
                    }
                }
            }
        }


        return TheragunFUtills.fillHead(dpType = cmd, data = dataBytes)
    }
}
