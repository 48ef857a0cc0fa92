/*
 * Describes one goggles preset as mutable data: a preset type, a duration, and nested settings for
 * chambers, vibration and heat. Every field has a default, so a no-argument instance is a complete
 * preset.
 */
package com.ixreno.actions.device.goggles.model

import com.ixreno.model.devicestate.GogglesState

/**
 * Generated copy() is shallow, so a copy shares its nested detail objects, and changing their var
 * fields shows in both presets.
 */
data class GogglesPresetDetail(var presetType: GogglesControlDetail.GogglesPresetType = GogglesControlDetail.GogglesPresetType.ONLINE_SLEEP,
                               var chamberDetail: ChamberPresetDetail = ChamberPresetDetail(),
                               var vibrationDetail: VibrationPresetDetail = VibrationPresetDetail(),
                               var heatDetail: HeatPresetDetail = HeatPresetDetail(),
                               var duration: Int = 50) {

    data class HeatPresetDetail(var isHeatEnabled: Boolean = true, var temperature: Int = 37)

    /**
     * Each instance gets its own new empty motor list by default.
     */
    data class VibrationPresetDetail(var isVibrationEnabled: Boolean = true, var motorDetail: MutableList<GogglesState.DeviceStatusDetails.MotorDetails> = mutableListOf())

    data class ChamberPresetDetail(var chamber1Enabled: Boolean = true,
                                   var chamber2Enabled: Boolean = true,
                                   var chamber3Enabled: Boolean = true,
                                   var releaseTime: Int = 50,
                                   var holdTime: Int = 50,
                                   var inflateTime: Int = 50,
                                   var chamberSequence: ChamberSequence = ChamberSequence.C1_C2_C3)

    /**
     * Each name gives an order of chambers 1 to 3, and value numbers the six orders 0 to 5 in
     * declaration order.
     */
    enum class ChamberSequence(val value: Int) {
        C1_C2_C3(0),
        C1_C3_C2(1),
        C2_C1_C3(2),
        C2_C3_C1(3),
        C3_C1_C2(4),
        C3_C2_C1(5)
    }
}
