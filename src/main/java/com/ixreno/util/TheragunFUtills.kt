/*
 * Builds byte frames and preset records: a byte-sum checksum and a CRC-16 helper, a short typed
 * frame from fillHead, a 64-byte preset header plus one 32-byte block per step from
 * getPresetBytes, and a framed update packet from getBufferArrayToSend. getPresetBytes fills every
 * field while bytes 2-5 are still zero, then runs CRC32 over the whole array and writes the result
 * into those bytes, so any field change must come before that step. getBufferArrayToSend writes
 * the payload and length first and the checksum last, because the checksum reads bytes already
 * placed. The object holds no mutable state, and only its two header constants are shared.
 */
package com.ixreno.util

import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.SessionF1AttachmentType
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.SessionStepVibrationMode
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.TheragunFSessionPercussiveStepData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.TheragunFSessionSmartSenseBreathingStepData
import java.util.zip.CRC32

object TheragunFUtills {
    private const val SEND_HEAD = 0xAA
    private const val CMD_UPDATE_MODULE_FM_DATA = 0x33
    /**
     * Adds the first len bytes as signed values and keeps the low 8 bits, which equal the unsigned
     * sum mod 256; for [0x01, 0xFF] the sum is 1 + (-1) = 0, giving 0x00.
     */
    fun getCheckSum(result: ByteArray, len: Int): Byte {
        // A len past the array end returns -1, which is 0xFF as a byte.
        if (len > result.size) return -1
        var sum = 0
        for (i in 0 until len) {
            sum += result[i]
        }
        return (sum and 0xff).toByte()
    }

    /**
     * Computes the reflected CRC-16 with polynomial 0xA001, start value 0xFFFF and no final XOR,
     * the CRC-16/MODBUS form; the start is fixed at 0xFFFF in the body, and an empty array returns
     * 0xFFFF.
     */
    fun crc16Ex_U(init_U: Int = 0xffff, arrBuff_U: ByteArray): Int {
        var crc = 0xffff
        for (i in arrBuff_U.indices) {
            // Masking with 0xff stops a negative byte from sign-extending into the upper bits of
            // crc.
            crc = crc xor (0xff and arrBuff_U[i].toInt())
            for (j in 0..7) {
                if (crc and 0x01 != 0) {
                    crc = (crc shr 1) xor 0xa001
                } else {
                    crc = crc shr 1
                }
            }
        }
        return crc
    }

    /**
     * Returns 0xAA, a checksum byte, dpType, the data length and the data; the checksum covers
     * dpType, length and data, so dpType 1 with data [0x02] gives AA 04 01 01 02.
     */
    fun fillHead(dpType: Int, data: ByteArray): ByteArray {
        val head = ByteArray(2) // header + checksum
        // Both values are cut to one byte, so data longer than 255 bytes wraps the length field.
        val head1 = byteArrayOf(dpType.toByte(), data.size.toByte())
        head[0] = SEND_HEAD.toByte()
        head[1] = getCheckSum(head1 + data, data.size + 2)
        return(head + head1 + data)
    }

    /**
     * Lays out a 64-byte header and 32 bytes per step; header byte 1 is the character code of the
     * first character of sessionIndex in decimal, so 3 gives 0x33 and 12 gives 0x31.
     */
    fun getPresetBytes(sessionIndex:Int,sessionData : ThergunFSessionData) : ByteArray{

        val arrPreset = ByteArray(sessionData.stepData.size * 32 + 64)

        // Preset Header, size = 64 bytes
        // Byte 0, contains 0x50 for header
        arrPreset[0] = 0x50
        // Byte 1, preset no in 1 byte
        arrPreset[1] = String.format("%d", sessionIndex)[0].code.toByte()

        // make space for byte 2-5, and fill it later

        // Byte 6, no of steps
        arrPreset[6] = sessionData.stepData.size.toByte()

        // Byte 7 & 8, session Duration
        arrPreset[7] = (sessionData.sessionDuration and 0xFF).toByte()
        // The session duration is stored little-endian in two bytes; bits above 16 are dropped.
        arrPreset[8] = ((sessionData.sessionDuration and 0xFF00) shr 8).toByte()

        // Byte 9, always 0x01
        arrPreset[9] = 0x01.toByte()

        // 4 byte for session Id
        val arrID = RecoveryAirUtils.getByteArrayOfChecksum(sessionData.sessionId.toIntOrNull() ?: 0, 4)
        // A sessionId that is not a decimal integer is sent as 0.
        arrPreset[10] = arrID[0]
        arrPreset[11] = arrID[1]
        arrPreset[12] = arrID[2]
        arrPreset[13] = arrID[3]

        // 50 Byte for session name, make sure the name have max 25 characters
        val arrSessionName = if (sessionData.sessionName.length > 25) sessionData.sessionName.substring(
            0,
            25
        ).toByteArray(Charsets.UTF_16LE) else sessionData.sessionName.toByteArray(Charsets.UTF_16LE)

        // Names are cut to 25 UTF-16 units, at most 50 bytes, and bytes 14-63 are zero-padded,
        // leaving byteposition at 64 where the first step starts.
        var byteposition = 14
        for (i in 0..49) {
            arrPreset[byteposition++] = if (i in arrSessionName.indices) arrSessionName[i] else 0
        }

        // session base data, 32 Bytes per step, total 32 * no of steps
        val headerStartPos = 64
        // Step n occupies bytes 64 + 32n through 95 + 32n.
        sessionData.stepData.forEachIndexed { index,data ->
            arrPreset[byteposition++] = index.toByte() // Step Byte 0
            arrPreset[byteposition++] = 0x00.toByte() // Step Byte 1
            arrPreset[byteposition++] = 0x00.toByte() // Step Byte 2

            if(data is TheragunFSessionPercussiveStepData){
                arrPreset[byteposition++] = data.bodyPart.toByte() // Step Byte 3
                arrPreset[byteposition++] = 0x00.toByte() // Step Byte 4
            } else {
                arrPreset[byteposition++] = 0x00.toByte() // Step Byte 3
                arrPreset[byteposition++] = 0x00.toByte() // Step Byte 4
            }

            arrPreset[byteposition++] = 0x01.toByte() // Step Byte 5
            arrPreset[byteposition++] = 0x00.toByte() // Step Byte 6

            // The step duration is little-endian, like the session duration.
            arrPreset[byteposition++] = (data.duration and 0xFF).toByte() // Step Byte 7
            arrPreset[byteposition++] = ((data.duration and 0xFF00) shr 8).toByte() // Step Byte 8

            // Transition types above 10 are sent as 0.
            arrPreset[byteposition++] = (if(data.transitionType > 10 ) 0 else data.transitionType) .toByte() // Step Byte 9
            arrPreset[byteposition++] = 0x01.toByte() // Step Byte 10

            if(data is TheragunFSessionPercussiveStepData){
                if (data.isLEDEnabled && data.attachmentType != SessionF1AttachmentType.COLD) {
                    // Optional fields from step byte 11 onward are written as a tag byte followed
                    // by values; this tag computes to 0x22 (top three bits 001, low five 00010)
                    // and is followed by 1 and 0x00.
                    arrPreset[byteposition++] = (1.toString(2).padStart(3, '0') + 2.toString(2)
                        .padStart(5, '0')).toInt(2).toByte() // LED flag byte
                    arrPreset[byteposition++] = (if (data.isLEDEnabled) 1 else 0).toByte()

                    arrPreset[byteposition++] = 0x00.toByte()

                }

                if (data.attachmentType == SessionF1AttachmentType.HEAT || data.attachmentType == SessionF1AttachmentType.DUMMY) {
                    // Tag 0x01 is followed by the speed in little-endian order, and is written
                    // only for HEAT and DUMMY.
                    arrPreset[byteposition++] = (0.toString(2).padStart(3, '0') + 1.toString(2)
                        .padStart(5, '0')).toInt(2).toByte() // Speed flag byte
                    arrPreset[byteposition++] = (data.speed and 0xFF).toByte()
                    arrPreset[byteposition++] = ((data.speed and 0xFF00) shr 8).toByte()

                }

                // These tags (0x27 HEAT, 0x26 VIBRATION, 0x24 COLD) go at the current position
                // with the level after them, without advancing byteposition, which works because
                // byteposition is reset at the end of the step.
                when (data.attachmentType) {
                    SessionF1AttachmentType.HEAT -> {
                        arrPreset[byteposition] = (1.toString(2).padStart(3, '0') + 7.toString(2)
                            .padStart(5, '0')).toInt(2).toByte() // Has HEAT

                        arrPreset[byteposition + 1] =  data.attachmentSpeedLevel.toByte() // HEAT Level
                    }
                    SessionF1AttachmentType.VIBRATION -> {
                        arrPreset[byteposition] = (1.toString(2).padStart(3, '0') + 6.toString(2)
                            .padStart(5, '0')).toInt(2).toByte() // Has VIBE

                        arrPreset[byteposition + 1] = data.attachmentSpeedLevel.toByte() // VIBE Level
                    }
                    SessionF1AttachmentType.COLD -> {
                        arrPreset[byteposition] = (1.toString(2).padStart(3, '0') + 4.toString(2)
                            .padStart(5, '0')).toInt(2).toByte() // Has COLD

                        arrPreset[byteposition + 1] =  data.attachmentSpeedLevel.toByte() // COLD Level
                    }
                    else -> {
                        // Nothing to do
                    }
                }

            } else if(data is TheragunFSessionSmartSenseBreathingStepData){

                when(data.vibrationMode) {

                        SessionStepVibrationMode.SMART_SENSE  -> {
                        // Tag 0x2A is followed by mode 0x02.
                        arrPreset[byteposition] = (1.toString(2).padStart(3, '0') + 10.toString(2)
                            .padStart(5, '0')).toInt(2).toByte() // Has Vibr Mode + Size of SS/Breath
                        arrPreset[byteposition + 1] = 0x02.toByte() // Mode for Smart Sense
                    }

                        SessionStepVibrationMode.BREATHING -> {
                        // Tag 0x6A; byteposition advances past it so the two breathing bytes
                        // follow it.
                        arrPreset[byteposition++] = (3.toString(2).padStart(3, '0') + 10.toString(2)
                            .padStart(5, '0')).toInt(2).toByte() // Has Vibr Mode + Size of SS/Breath

                        // Packs four 4-bit values, with exhaleHold highest and inhale lowest, and
                        // each must be 0..15 to stay in its nibble; inhale 4, inhaleHold 2, exhale
                        // 6 and exhaleHold 1 give 0x1624, written as 0x24 then 0x16.
                        val nBreathingDataInt = (data.exhaleHoldTime.toString(2).padStart(4,'0')
                                + data.exhaleTime.toString(2).padStart(4,'0')
                                + data.inhaleHoldTime.toString(2).padStart(4,'0')
                                + data.inhaleTime.toString(2).padStart(4,'0')).toInt(2)

                        arrPreset[byteposition] = nBreathingDataInt.and(0xFF).toByte()// LSB inhale hold, inhale
                        arrPreset[byteposition + 1] = ((nBreathingDataInt.and(0xFF00) shr 8)).toByte() // MSB exhale hold, exhale

                    }

                    else -> {
                        // Nothing to do for others
                    }
                }

            }

            // Resetting here keeps every step at a fixed 32-byte stride however many optional
            // fields were written; a step fills at most 19 bytes (11 fixed, 3 LED, 3 speed, 2
            // attachment).
            byteposition = (index+1) * 32 + headerStartPos

        }

        // Calculate CRC32 of above array
        val crc = CRC32()
        // The CRC covers the full array while bytes 2-5 are zero, so a checker must zero those
        // bytes before recomputing it.
        crc.update(arrPreset)
        val value = crc.value.toInt()

        // CRC32 stored little-endian in bytes 2-5
        arrPreset[5] = ((value shr 24) and 0xFF).toByte()
        // The low byte goes to byte 2, so the CRC is stored little-endian.
        arrPreset[4] = ((value shr 16) and 0xFF).toByte()
        arrPreset[3] = ((value shr 8) and 0xFF).toByte()
        arrPreset[2] = (value and 0xFF).toByte()

        // These copies feed only the debug log and leave the returned array unchanged.
        debugBleLog("avt preset header byte =" + RecoveryAirUtils.toStringRep(arrPreset.copyOfRange(0 , 63)))

        val arrSteps = arrPreset.copyOfRange(64 , arrPreset.lastIndex)

        for(i in sessionData.stepData.indices){
            debugBleLog("avt preset step ${i} byte =" + RecoveryAirUtils.toStringRep(arrSteps.copyOfRange(i * 32 , i * 32 + 31)))
        }

        return arrPreset


    }

    /**
     * Copies the first bufferLength bytes of baseArr into a framed packet and trims it to its real
     * length; bufferLength must not exceed baseArr.size and the packet must fit in 512 bytes, or
     * indexing throws, and the default of 0 gives a header-only packet.
     */
    fun getBufferArrayToSend(baseArr : ByteArray, bufferLength: Int = 0, twoByteDataLength: Boolean) : ByteArray{
        val byteArray = ByteArray(512)
        val byteArrayLength = getSendArrayLength(byteArray,baseArr,bufferLength,twoByteDataLength)
        val finalArr = ByteArray(byteArrayLength)
        System.arraycopy(byteArray,0,finalArr,0,finalArr.size)
        return finalArr

    }
    /**
     * Writes 0xAA at 0, the checksum at 1, command 0x33 at 2, then a one-byte length at 3 or a
     * two-byte length at 3-4, then the payload, and returns the total length.
     */
    private fun getSendArrayLength(bufferArr:ByteArray,sourceBuffer : ByteArray, bufferLength:Int,twoByteDataLength:Boolean):Int{

        bufferArr[0] = SEND_HEAD.toByte()
        bufferArr[2] = CMD_UPDATE_MODULE_FM_DATA.toByte()
        var startPosition = if (twoByteDataLength) 5 else 4
        for (i in 0 until bufferLength) {
            bufferArr[startPosition++] = sourceBuffer[i]
        }

        val packetLength: Int = startPosition
        if (twoByteDataLength) {
            val dataLength: Int = packetLength - 5
            // The high length byte carries flag 0x80, so a 300-byte payload gives packetLength 305
            // and bytes 0x81 0x2C.
            bufferArr[3] = (0x80 or (dataLength shr 8)).toByte()
            bufferArr[4] = (dataLength and 0xFF).toByte()
        } else {
            // The one-byte length equals bufferLength, cut to 8 bits.
            bufferArr[3] = (packetLength - 4).toByte()
        }

        // Passes 2 and packetLength - 2 after every other byte is in place, so this must stay the
        // last write.
        bufferArr[1] = (BleUtil.checksum(bufferArr, 2, packetLength - 2) and 0xFF).toByte()

        return packetLength
    }
}
