/*
 * Holds the settings for one TheragunF control command in a mutable data class. Nested enums pair
 * each option with a fixed integer value, and a nested class groups the haptic settings.
 */
package com.ixreno.actions.device.theragunf.model

/**
 * TheragunF control command
 */
data class TheragunFControlDetail(
    var controlType: ControlType = ControlType.MOTOR,
    var buzzerLevel: BuzzerType = BuzzerType.DISABLED,

    // Haptic motor settings
    var hapticControl: HapticControlDetail = HapticControlDetail(),

    // Sensor/output state
    var setHRSensorEnabled: Boolean = false,
    var setHapticEnabled: Boolean = false,
    var motorSpeed: Int? = null,
    var level: Int = 0,
    var setLEDEnabled: Boolean = false,
    var deviceRunningStatus: DeviceRunningStatus = DeviceRunningStatus.RESUME,
) {
    /**
     * The values are not contiguous: 3 and 5 are unused, and DEVICE_RUNNING takes 255.
     */
    enum class ControlType(val value: Int) {
        MOTOR(1),
        LED(2),
        COLD(4),
        VIBRATION(6),
        HEAT(7),
        HAPTIC_MOTOR(8),
        BUZZER(9),
        HR_SENSOR(10),
        DEVICE_RUNNING(255),
    }

    /**
     * The values match declaration order, from 0 to 3.
     */
    enum class BuzzerType(val value: Int) {
        DISABLED(0),
        SINGLE_BEEP(1),
        DOUBLE_BEEP(2),
        TRIPLE_BEEP(3);

        companion object
    }

    /**
     * BREATHING is 2 but is declared last, so the ordinal and the value differ; use value.
     */
    enum class HapticControlType(val value: Int) {
        CONSTANT(0),
        WAVE(101),
        SMART_SENSE(102),
        SCANNING_MODE(104),
        BREATHING(2),
    }

    /**
     * GROUP_1_2 is 3, the bitwise OR of GROUP_1 (1) and GROUP_2 (2).
     */
    enum class GroupType(val value: Int) {
        GROUP_1(1),
        GROUP_2(2),
        GROUP_1_2(3),
    }

    /**
     * Values 253 to 255 all fit in one unsigned byte.
     */
    enum class DeviceRunningStatus(val value: Int) {
        RESUME(253),
        PAUSE(254),
        STOP(255),
    }

    /**
     * By default this is breathing mode on both groups, with all four timing fields set to 5.
     */
    data class HapticControlDetail(
        var hapticControlType: HapticControlType = HapticControlType.BREATHING,
        var constantSpeed: Int = 0,
        var groupType: GroupType = GroupType.GROUP_1_2,
        var breathingInterval: Int = 5,
        var breathingDelay: Int = 5,
        var releasingInterval: Int = 5,
        var breathingLastDelay: Int = 5,
    )
}
