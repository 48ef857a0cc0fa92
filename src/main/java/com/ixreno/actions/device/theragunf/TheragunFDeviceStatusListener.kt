/*
 * Decodes notification frames from a percussive massage device into one shared
 * TheragunFDeviceState and publishes that state through a LiveData. The object's init block
 * subscribes to NotificationAction's acknowledgement stream and hands qualifying frames to
 * parseBytes. parseBytes checks the header byte, branches on the command byte at index 2, and
 * updates fields of deviceState in place. After each frame with a valid header, it posts the same
 * deviceState instance to observers. resetDeviceState and onDeviceDisconnected replace the whole
 * state object, so any data gathered before then is dropped.
 */
package com.ixreno.actions.device.theragunf

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.NotificationAction
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail.BuzzerType
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.DeviceLocale
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.BreathingStatus
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceError
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.HRSensorStatus
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFHRSensorData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.TheragunFSessionPercussiveStepData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.TheragunFSessionSmartSenseBreathingStepData
import com.ixreno.util.BleUtil
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.and
import com.ixreno.util.debugBleLog
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TheragunFDeviceStatusListener {
    /**
     * Private, so callers reach it only through getDeviceStateObservable and getDeviceState;
     * parseBytes writes to it from the collector coroutine with postValue, never setValue.
     */
    private var observer = MutableLiveData<BleResult<TheragunFDeviceState>>()
    /**
     * The one aggregate that parseBytes edits in place. Posting it again hands observers the same
     * mutated instance rather than a snapshot.
     */
    internal var deviceState = TheragunFDeviceState()
    private const val CMD_STATUS = 0x10
    private const val CMD_READ_VERSION = 0x20
    private const val CMD_SET_TIME = 0x42
    private const val CMD_READ_LOCALE = 0x4E
    private const val CMD_READ_PROFILE_COUNT = 0x50

    private const val READ_SESSION = 0x46
    private const val READ_SESSION_NAME = 0x47
    private const val READ_F1_SESSION = 0x36

    /**
     * Every frame must start with this value at index 0, or parseBytes ignores it and posts
     * nothing.
     */
    private const val READ_HEAD = 0xBB

    private const val HR_UPDATES = 0x48

    fun resetDeviceState() {
        deviceState = TheragunFDeviceState()
        observer.postValue(BleResult.Success(deviceState))
    }

    /**
     * Reads the last value posted to the LiveData rather than deviceState. Because postValue is
     * applied later on the main thread, the result can lag behind the most recent parseBytes call.
     */
    fun getDeviceState(): TheragunFDeviceState {
        return observer.value?.data ?: TheragunFDeviceState()
    }

    /**
     * Runs on the first access to this object, so frames are parsed only once something has
     * touched it. The collection then lasts for the life of the process in GlobalScope. Frames
     * from other characteristics, or shorter than 4 bytes, are skipped.
     */
    init {
        GlobalScope.launch {
            NotificationAction.acknowledgementObservable.collect { ack ->
                if (ack.key == "theragun_f_notify_char" &&
                    ack.bytes.size >= 4
                ) {
                    parseBytes(ack.bytes)
                }
            }
        }
    }

    /**
     * Indexes buf[0] and buf[2] with no check of its own, so a direct caller must pass at least 3
     * bytes. Each command branch checks its own minimum length before reading payload offsets.
     */
    internal fun parseBytes(buf: ByteArray) {
        if (buf[0].toUByte().toInt() == READ_HEAD) {
            when (buf[2].toUByte().toInt()) {
                CMD_STATUS -> {
                    // Bytes up to index 22 are read without further checks; shorter status frames
                    // leave the state untouched but still get posted.
                    if (buf.size > 22) {
                        // Reuses the existing details object, so any field this frame does not set
                        // keeps its previous value.
                        val deviceStateDetail =
                            deviceState.deviceState ?: TheragunFDeviceStatusDetails()
                        deviceStateDetail.deviceRunningStatus = DeviceRunningStatus.values()
                            .firstOrNull { it.value == buf[4].toUByte().toInt() }
                            ?: DeviceRunningStatus.STAND_BY
                        deviceStateDetail.runningTime = (buf[9].toUByte().toInt() shl 8) or
                                buf[10].toUByte().toInt()
                        deviceStateDetail.hrSensorStatus = HRSensorStatus.values()
                            .firstOrNull { it.value == buf[11].toUByte().toInt() }
                            ?: HRSensorStatus.DISABLED
                        // Index 7 of the padded string is the least significant bit. For example,
                        // 0x05 gives "00000101", which adds BATTERY_OVERHEAT_ERROR from index 7
                        // and HR_MODULE_ERROR from index 5. Index 0, the top bit, maps to no
                        // error.
                        val faultData = Integer.toBinaryString(buf[12].toUByte().toInt())
                            .padStart(8, '0').toCharArray()

                        // Clears the list so that errors from an earlier frame do not linger once
                        // the device stops reporting them.
                        deviceStateDetail.deviceError.clear()
                        with(deviceStateDetail.deviceError) {
                            if (faultData[7] == '1')
                                add(DeviceError.BATTERY_OVERHEAT_ERROR)
                            if (faultData[6] == '1')
                                add(DeviceError.MOTOR_OVERHEAT_ERROR)
                            if (faultData[5] == '1')
                                add(DeviceError.HR_MODULE_ERROR)
                            if (faultData[4] == '1')
                                add(DeviceError.LED_OVERHEAT_ERROR)
                            if (faultData[3] == '1')
                                add(DeviceError.COLD_OVERHEAT_ERROR)
                            if (faultData[2] == '1')
                                add(DeviceError.VIBRATE_OVERHEAT_ERROR)
                            if (faultData[1] == '1')
                                add(DeviceError.HEAT_OVERHEAT_ERROR)
                        }

                        deviceStateDetail.apply {
                            // Speed, force and running time are each big-endian 16-bit values,
                            // with the high byte first; for example, 0x01 0x2C gives 300.
                            speed = (buf[13].toUByte().toInt() shl 8) or
                                    buf[14].toUByte().toInt()
                            force = (buf[7].toUByte().toInt() shl 8) or
                                    buf[8].toUByte().toInt()
                            // Byte 19 carries two things: the battery level in its low seven bits
                            // (mask 0x7F) and the charging flag in its top bit (mask 0x80).
                            battery = buf[19] and 0x7F
                            isCharging = ((buf[19] and 0x80) shr 7) == 1
                            isCharging = ((buf[19] and 0x80) shr 7) == 1
                            buzzerStatus = BuzzerType
                                .values()
                                .firstOrNull { it.value == buf[20].toUByte().toInt() }
                                ?: BuzzerType.DISABLED
                            hapticOfGroup1 = buf[21].toUByte().toInt()
                            hapticOfGroup2 = buf[22].toUByte().toInt()
                        }
                        // The breathing fields are optional and update only when the frame is long
                        // enough to hold bytes 23 and 24.
                        if (buf.size > 24) {
                            deviceStateDetail.breathingStatus = BreathingStatus.values()
                                .firstOrNull { it.value == buf[23].toUByte().toInt() }
                                ?: BreathingStatus.INHALE

                            deviceStateDetail.remainingBreathingCount =
                                buf[24].toUByte().toInt()
                        }
                        if (buf.size > 25) {
                            // Only the cold, vibrate and heat levels are reset, so they stay null
                            // unless a trailing byte names them. The motor and LED levels keep
                            // their last values when absent.
                            deviceStateDetail.coldLevel = null
                            deviceStateDetail.vibrateLevel = null
                            deviceStateDetail.heatLevel = null
                            // each byte: high nibble is the setting type, low nibble its value
                            for (i in 25..buf.lastIndex) {
                                val group =
                                    Integer.toBinaryString(buf[i].toUByte().toInt())
                                        .padStart(8, '0')
                                // For example, byte 0x73 gives type 7 and value 3, which sets
                                // heatLevel to 3. Because this loop runs after the fixed-position
                                // reads, entries 0x08, 0x0f, 0x09 and 0x0A override the haptic,
                                // buzzer and HR sensor values read earlier in the frame.
                                val t = Integer.parseInt(group.substring(0, 4), 2)
                                val v = Integer.parseInt(group.substring(4, 8), 2)
                                when (t) {
                                    0x01 -> deviceStateDetail.motorLevel = v
                                    0x02 -> deviceStateDetail.LEDLevel = v
                                    0x04 -> deviceStateDetail.coldLevel = v
                                    0x06 -> deviceStateDetail.vibrateLevel = v
                                    0x07 -> deviceStateDetail.heatLevel = v
                                    0x08 -> deviceStateDetail.hapticOfGroup1 = v
                                    0x0f -> deviceStateDetail.hapticOfGroup2 = v
                                    0x09 -> deviceStateDetail.buzzerStatus =
                                        BuzzerType.values()
                                            .firstOrNull { it.value == v }
                                            ?: BuzzerType.DISABLED
                                    0x0A -> deviceStateDetail.hrSensorStatus =
                                        HRSensorStatus.values()
                                            .firstOrNull { it.value == v }
                                            ?: HRSensorStatus.DISABLED
                                }
                            }
                        }

                        // Stamped with local wall-clock time when the frame is parsed, not with
                        // any time reported by the device.
                        deviceStateDetail.updatedAt = Calendar.getInstance().timeInMillis
                        deviceState.deviceState = deviceStateDetail
                        debugBleLog("avt device status = ${deviceState.deviceState}")
                    }
                }
                CMD_READ_VERSION -> {
                    if (buf.size > 13) {
                        // Bytes 12 and 13 form a decimal firmware number that is split into
                        // digits. For example, 0x00 0x7B is 123, which formats as "1.2.3".
                        val version =
                            (buf[12].toUByte().toInt() shl 8) or
                                    buf[13].toUByte().toInt()
                        val fv = (version and 0xFFFF)
                        // Passes bytes 10, 9 and 8 in that order, the reverse of their order in
                        // the frame.
                        deviceState.deviceIdentificationCodes = DeviceFWInfo(
                            buf[10].toUByte().toInt(),
                            buf[9].toUByte().toInt(),
                            buf[8].toUByte().toInt(),
                            String.format(
                                Locale.US,
                                "%d.%d.%d", (fv / 100),
                                ((fv % 100) / 10), (fv % 10)
                            )
                        )
                    } else {
                        debugBleLog("read version code fail")
                    }
                }
                CMD_SET_TIME -> {
                    if (buf.size > 4) {
                        // The flag is true only when the device answers with exactly 0x01; any
                        // other value marks the clock as not set.
                        deviceState.isRTCSet = buf[4].toUByte().toInt() == 0x01
                    }
                }

                CMD_READ_LOCALE -> {
                    if (buf.size > 4) {
                        // A locale byte that matches no known value falls back to ENGLISH rather
                        // than leaving the field empty.
                        deviceState.locale =
                            DeviceLocale.values()
                                .firstOrNull { it.value == buf[4].toUByte().toInt() }
                                ?: DeviceLocale.ENGLISH;
                        debugBleLog("avt locale = ${deviceState.locale?.name ?: "None"}")
                    }
                }
                CMD_READ_PROFILE_COUNT -> {
                    if (buf.size > 5) {
                        deviceState.profileDetail.profileCount = buf[4].toUByte().toInt()
                        // For bytes below 16, bit 0 maps to profile 1, bit 1 to profile 2 and bit
                        // 2 to profile 3. For example, 0x05 becomes "0101", so profiles 1 and 3
                        // exist.
                        Integer.toBinaryString(buf[5].toUByte().toInt())
                            .padStart(4, '0').toCharArray().apply {
                                deviceState.profileDetail.profile1Exists = this[3] == '1'
                                deviceState.profileDetail.profile2Exists = this[2] == '1'
                                deviceState.profileDetail.profile3Exists = this[1] == '1'
                            }

                        debugBleLog("avt locale = ${deviceState.profileDetail}")
                    }
                }


                READ_SESSION -> {
                    if (buf.size > 9) {
                        val sessionData = ThergunFSessionData()
                        // The value of byte 4 is the key in sessionDetail. Frames with the same
                        // key either continue or replace that entry.
                        val passNo = buf[4].toUByte().toInt()
                        sessionData.sessionDuration = (buf[5].toUByte().toInt() shl 8) or
                                buf[6].toUByte().toInt()
                        sessionData.totalNumberOfSteps = buf[7].toUByte().toInt()
                        val bits = BleUtil.byteToBitArray(buf[8], 3)
                        if (bits[0] == '1') {
                            //has percussive step
                            sessionData.includePercussive = true
                        }
                        if (bits[1] == '1') {
                            //has hr mode step
                            sessionData.includeSmartSense = true
                        }
                        if (bits[2] == '1') {
                            //has breathing step
                            sessionData.includeBreathing = true
                        }
                        // When byte 9 is nonzero, steps already stored under this key are copied
                        // in first, so a session sent over several frames builds up its step list.
                        // The duration, step count and flags always come from the latest frame.
                        val lastChunk = buf[9].toUByte().toInt()
                        if (lastChunk != 0) {
                            deviceState.sessionDetail[passNo]?.apply {
                                sessionData.stepData.addAll(this.stepData)
                            }
                        }
                        // Each step takes 9 bytes after a 10-byte header; a frame of 28 bytes
                        // gives 2 steps, and extra bytes short of a full step are ignored. Step i
                        // covers indices i*9+1 through i*9+9, so step 1 covers indices 10 to 18.
                        val step = (buf.size - 10) / 9
                        for (i in 1..step) {
                            val stepType =
                                ThergunFSessionData.SessionStepType.values()
                                    .firstOrNull {
                                        it.value ==
                                                buf[(i * 9) + 1].toUByte().toInt()
                                    }
                                    ?: ThergunFSessionData.SessionStepType.PERCUSSIVE
                            val stepData = when (stepType) {
                                ThergunFSessionData.SessionStepType.PERCUSSIVE -> {
                                    TheragunFSessionPercussiveStepData(
                                        buf[(i * 9) + 5].toUByte().toInt(),
                                        buf[(i * 9) + 6].toInt() == 1,
                                        (buf[(i * 9) + 7].toUByte().toInt() shl 8) or
                                                buf[(i * 9) + 8].toUByte().toInt()
                                    )
                                }
                                ThergunFSessionData.SessionStepType.SMART_SENSE,
                                ThergunFSessionData.SessionStepType.BREATHING -> {
                                    TheragunFSessionSmartSenseBreathingStepData(
                                        ThergunFSessionData.SessionStepVibrationMode.values()
                                            .firstOrNull {
                                                it.value ==
                                                        buf[(i * 9) + 5].toUByte().toInt()
                                            }
                                            ?: ThergunFSessionData.SessionStepVibrationMode.WAVE,
                                        buf[(i * 9) + 6].toUByte().toInt(),
                                        buf[(i * 9) + 7].toUByte().toInt(),
                                        buf[(i * 9) + 8].toUByte().toInt(),
                                        buf[(i * 9) + 9].toUByte().toInt()
                                    )
                                }
                            }.apply {
                                this.stepType =
                                    stepType
                                this.duration =
                                    (buf[(i * 9) + 2].toUByte().toInt() shl 8) or
                                            buf[(i * 9) + 3].toUByte().toInt()
                                this.transitionType =
                                    buf[(i * 9) + 4].toUByte().toInt()
                            }
                            sessionData.stepData.add(stepData)
                        }
                        // Replaces the whole entry for this key with the newly built object.
                        deviceState.sessionDetail[passNo] = sessionData
                    }
                }
                READ_SESSION_NAME -> {
                    if (buf.size > 8) {
                        // Stores a new object with only the id and name set, so any step data
                        // saved under the same key by READ_SESSION is replaced.
                        val sessionData = ThergunFSessionData()
                        val passNo = buf[4].toUByte().toInt()
                        sessionData.sessionId = RecoveryAir3Utils.byte4ToLong(
                            buf.sliceArray(5..8).reversedArray(), 0
                        ).toString()
                        // The name bytes run from index 9 to the end of the frame and are decoded
                        // as UTF-16LE.
                        sessionData.sessionName = String(
                            buf.sliceArray(9..buf.lastIndex),
                            Charsets.UTF_16LE
                        )
                        deviceState.sessionDetail[passNo] = sessionData
                    }
                }
                READ_F1_SESSION -> {
                    // A first chunk, where byte 7 is 0, must be at least 22 bytes long so that the
                    // id at offset 18 and the name at offset 22 are present. Any later chunk needs
                    // only 10 bytes.
                    if (buf.size > 9 && (buf[7].toUByte().toInt() != 0 || buf.size > 21)) {
                        val sessionData = ThergunFSessionData()
                        // Treats byte 9 as a character code, not as a raw number. For example,
                        // 0x33, the character '3', gives key 3, while a byte that is not a digit
                        // or letter gives -1.
                        val pageNo = Character.getNumericValue(buf[9].toUByte().toInt())
                        val chunkPass = buf[7].toUByte().toInt()
                        if (chunkPass == 0) {
                            sessionData.sessionId = RecoveryAir3Utils.byte4ToLong(buf, 18).toString()
                            sessionData.sessionName =
                                String(buf.sliceArray(22..buf.lastIndex), Charsets.UTF_16LE)
                            // Removes NUL characters, such as padding after the name in the
                            // fixed-size field.
                            sessionData.sessionName = sessionData.sessionName.replace("\u0000", "")
                        } else if (chunkPass == 1) {
                            // Continuation chunks carry name text from byte 8 onward.
                            sessionData.sessionName = "${sessionData.sessionName}${
                                String(buf.sliceArray(8..buf.lastIndex), Charsets.UTF_16LE)
                            }"
                            sessionData.sessionName = sessionData.sessionName.replace("\u0000", "")
                        }
                        // Every chunk stores a new object under the page key, replacing whatever
                        // that key held before. Chunk values other than 0 and 1 store an object
                        // left at its defaults.
                        deviceState.sessionDetail[pageNo] = sessionData
                    }
                }
                HR_UPDATES -> {
                    // Bytes up to index 81 are read, but the frame must be at least 90 bytes long
                    // before any field is updated.
                    if (buf.size > 89) {
                        // Created only on the first HR frame and then kept, so the signal counters
                        // below build up across frames until the state is replaced.
                        if (deviceState.hrSensorData == null) {
                            deviceState.hrSensorData = ThergunFHRSensorData()
                        }
                        val hrSensorData = deviceState.hrSensorData
                        hrSensorData?.apply {
                            // Like updatedAt, this is the phone's clock at the time of parsing.
                            timestamp = Calendar.getInstance().timeInMillis
                            HRData = buf[69].toUByte().toInt()
                            maxHR = buf[71].toUByte().toInt()
                            minHR = buf[72].toUByte().toInt()
                            hrSignalStrength = buf[80].toUByte().toInt()
                            // This counts consecutive frames with signal strength below 70, and
                            // one stronger reading resets the count to zero; the high count mirrors it.
                            if (hrSignalStrength < 70) {
                                hrLowSignalCount++
                                hrHighSignalCount = 0
                            } else {
                                hrLowSignalCount = 0
                                hrHighSignalCount++
                            }
                            RMSSD_data = buf[81].toUByte().toInt()
                        }
                    }
                }
            }
            // Runs for every frame with a valid header, including unknown commands and frames that
            // failed a length check. If several frames arrive before the main thread runs,
            // LiveData delivers only the latest posted value.
            observer.postValue(BleResult.Success(deviceState))
        }
    }

    fun getDeviceStateObservable(): MutableLiveData<BleResult<TheragunFDeviceState>> {
        return observer
    }

    fun onDeviceConnected() {
    }

    /**
     * Starts a new empty state and posts an Error, so observers see the disconnect. Data parsed
     * before the disconnect is not kept in the new state.
     */
    fun onDeviceDisconnected() {
        deviceState = TheragunFDeviceState()
        observer.postValue(BleResult.Error("Problems in notification"))
    }
}
