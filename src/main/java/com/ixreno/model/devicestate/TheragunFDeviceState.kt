/*
 * Holds the last-known state of one device as mutable data objects: running status, heart-rate
 * sensor readings, stored sessions, the active profile, locale and head comb attachment. Most
 * nested enums pair each constant with an integer code in value, so raw numbers can be matched to
 * constants by comparing against it. Every field is a var and nothing here validates or locks, so
 * other code fills and replaces these objects as new data arrives.
 */
package com.ixreno.model.devicestate

import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import java.util.Calendar

class TheragunFDeviceState: BaseDeviceState() {

    /**
     * Null until a status has been assigned; readers must handle that case.
     */
    var deviceState: TheragunFDeviceStatusDetails? = null
    var hrSensorData: ThergunFHRSensorData? = null
    /**
     * Sessions are keyed by an Int, and putting a second session under an existing key replaces
     * the first.
     */
    var sessionDetail: MutableMap<Int,ThergunFSessionData> = mutableMapOf()
    var profileDetail: ThergunFProfileData = ThergunFProfileData()
    /**
     * Starts false and nothing in this class changes it.
     */
    var isRTCSet: Boolean = false
    var locale: DeviceLocale? = null
    var headCombObject: HeadCombObject? = null

    /**
     * The head comb attachment and whether it is attached.
     */
    data class HeadCombObject(var attachmentId: Int = 0, var state: AttachmentState = AttachmentState.Undefined)

    /**
     * The updatedAt default is read from the clock each time an instance is constructed, but
     * copy() keeps the old timestamp unless a new one is passed.
     */
    data class TheragunFDeviceStatusDetails(
        var deviceRunningStatus: DeviceRunningStatus? = DeviceRunningStatus.UNKNOWN,
        var speed: Int = 0,
        var force: Int = 0,
        var battery: Int = 0,
        var isCharging: Boolean = false,
        var runningTime: Int = 0,
        var hrSensorStatus: HRSensorStatus? = HRSensorStatus.DISABLED,
        var deviceError: MutableList<DeviceError> = mutableListOf(),
        var buzzerStatus: TheragunFControlDetail.BuzzerType = TheragunFControlDetail.BuzzerType.DISABLED,
        var hapticOfGroup1: Int = 0,
        var hapticOfGroup2: Int = 0,
        var breathingStatus: BreathingStatus = BreathingStatus.INHALE,
        var remainingBreathingCount: Int = 0,
        var motorLevel: Int = 0,
        var LEDLevel: Int = 0,
        var coldLevel: Int? = null,
        var vibrateLevel: Int? = null,
        var heatLevel: Int? = null,
        var isBLEIconVisible: Boolean = false,
        var updatedAt: Long = Calendar.getInstance().timeInMillis
    ) {
        /**
         * UNKNOWN uses -1 and is the default when no status is known; 0x03 has no constant here.
         */
        enum class DeviceRunningStatus(val value: Int) {
            UNKNOWN(-1),
            STAND_BY(0x00),
            RUNNING(0x01),
            PAUSE(0x02),
            PRESET_RUNNING(0x04),
            DEVICE_LOCKED(0x05),
        }

        enum class HRSensorStatus(val value: Int) {
            DISABLED(0x00),
            ENABLED(0x01),
            SENDING_PPG_DATA(0x02)
        }

        enum class BreathingStatus(val value: Int) {
            INHALE(0x01),
            INHALE_HOLD(0x02),
            EXHALE(0x03),
            EXHALE_HOLD(0x04)
        }

        /**
         * deviceError is a list, so several of these can be present at once.
         */
        enum class DeviceError(val value: Int) {
            NO_ERROR(0),
            BATTERY_OVERHEAT_ERROR(1),
            MOTOR_OVERHEAT_ERROR(2),
            HR_MODULE_ERROR(3),
            LED_OVERHEAT_ERROR(4),
            COLD_OVERHEAT_ERROR(5),
            VIBRATE_OVERHEAT_ERROR(6),
            HEAT_OVERHEAT_ERROR(7),
            UNKNOWN_ERROR(8)
        }
    }

    data class ThergunFSessionData(
        var sessionId: String = "",
        var sessionName: String = "",
        var sessionDuration: Int = 0,
        var totalNumberOfSteps: Int = 0,
        var includePercussive: Boolean = false,
        var includeSmartSense: Boolean = false,
        var includeBreathing: Boolean = false,
        var stepData: MutableList<TheragunFSessionBaseStepData> = mutableListOf()
    ) {
        /**
         * These properties sit outside any data-class constructor, so equals, hashCode, toString
         * and copy of the subclasses ignore stepType, duration and transitionType; two steps
         * differing only in these compare equal.
         */
        open class TheragunFSessionBaseStepData {
            var stepType: SessionStepType = SessionStepType.PERCUSSIVE
            var duration: Int = 0
            var transitionType: Int = 0xFF
        }
        data class TheragunFSessionPercussiveStepData(
            var bodyPart: Int = 0,
            var isHapticEnabled: Boolean = false,
            var speed: Int = 1750,
            var isLEDEnabled: Boolean = false,
            var attachmentType: SessionF1AttachmentType = SessionF1AttachmentType.DUMMY,
            var attachmentSpeedLevel: Int = 0
        ): TheragunFSessionBaseStepData()

        /**
         * stepType keeps its PERCUSSIVE default unless it is assigned after construction.
         */
        data class TheragunFSessionSmartSenseBreathingStepData(
            var vibrationMode: SessionStepVibrationMode = SessionStepVibrationMode.BREATHING,
            var inhaleTime: Int = 0,
            var inhaleHoldTime: Int = 0,
            var exhaleTime: Int = 0,
            var exhaleHoldTime: Int = 0
        ): TheragunFSessionBaseStepData()

        /**
         * The codes work as bit flags: percussive is 1, smart sense is 2 and breathing is 4, so
         * PERCUSSIVE_AND_BREATHING is 1 + 4 = 5 and all three together give 7.
         */
        enum class SessionTherapies(val value: Int) {
            NO_STEPS(0),
            PERCUSSIVE(1),
            SMART_SENSE(2),
            PERCUSSIVE_AND_SMART_SENSE(3),
            BREATHING(4),
            PERCUSSIVE_AND_BREATHING(5),
            SMART_SENSE_AND_BREATHING(6),
            PERCUSSIVE_SMART_SENSE_BREATHING(7),
            UNKNOWN(8)
        }

        enum class SessionStepType(val value: Int) {
            PERCUSSIVE(0),
            SMART_SENSE(1),
            BREATHING(2)
        }

        enum class SessionStepVibrationMode(val value: Int) {
            WAVE(0),
            SMART_SENSE(1),
            BREATHING(2)
        }

        enum class SessionF1AttachmentType(val value: Int) {
            DUMMY(0),
            HEAT(1),
            VIBRATION(2),
            COLD(3)
        }
    }

    data class ThergunFHRSensorData(
        var timestamp: Long = Calendar.getInstance().timeInMillis,
        var PPGData: MutableList<Int> = mutableListOf(),
        var RRData: MutableList<Int> = mutableListOf(),
        var HRData: Int = 0,
        var maxHR: Int = 0,
        var minHR: Int = 0,
        var RMSSD_data: Int = 0,
        var hrSignalStrength: Int = 0,
        var hrLowSignalCount: Int = 0,
        var hrHighSignalCount: Int = 0,
        var batteryLevel: Int = 0,
        var sensorConnectionStatus: Int = 0,
        var bodyContactStatus: Int = 0
    ) {
        /**
         * The batteryLevel property already produces a JVM getter named getBatteryLevel, so this
         * function is renamed to batteryLevelValue to avoid a signature clash; the same applies
         * below for sensorConnectionStatus.
         */
        @JvmName("batteryLevelValue")
        fun getBatteryLevel() = batteryLevel

        @JvmName("sensorConnectionStatusValue")
        fun getSensorConnectionStatus() = sensorConnectionStatus
    }

    /**
     * profileCount is the only nullable field here and stays null until it is set, while the
     * others start at zero, false or empty.
     */
    data class ThergunFProfileData(
        var profileIndex: Int = 0,
        var profileName: String = "",
        var profileID: String = "",
        var profileCount: Int? = null,
        var profile1Exists: Boolean = false,
        var profile2Exists: Boolean = false,
        var profile3Exists: Boolean = false
    )

    /**
     * Each locale pairs an integer code with a language-region tag such as en-US.
     */
    enum class DeviceLocale(val value: Int, val localeCode: String){
        ENGLISH(0x01, "en-US"),
        CHINESE(0x02, "zh-CN"),
        FRENCH(0x03, "fr-FR"),
        GERMAN(0x04, "de-DE"),
        JAPANESE(0x05, "ja-JP"),
        RUSSIAN(0x06, "ru-RU"),
        SPANISH(0x07, "es-ES"),
        ITALIAN(0x08, "it-IT")
    }
}
