/*
 * Holds the goggles player's session choices and its event callbacks, and turns those choices into
 * a GogglesPresetDetail. toPresetSettings reads only the mode, vibration, heat and duration
 * fields. The mode picks the chamber setup and preset type, the vibration level becomes one
 * intensity for every motor, and the heat level supplies both the heat switch and the temperature.
 * Each call builds a new detail object, so fields changed after the call do not alter a preset
 * already returned.
 */
package com.miravo.ui.home.goggles.routineplayer.player.model

import com.ixreno.actions.device.goggles.model.GogglesControlDetail.GogglesPresetType
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail.ChamberPresetDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail.ChamberSequence
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail.HeatPresetDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail.VibrationPresetDetail
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.GogglesState.DeviceStatusDetails
import com.ixreno.model.devicestate.GogglesState.DeviceStatusDetails.MotorDetails
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.goggles.GogglesModes.HeatLevels
import com.miravo.datarepo.consts.goggles.GogglesModes.SupportedModes
import com.miravo.datarepo.consts.goggles.GogglesModes.VibrationLevels
import com.miravo.ui.home.goggles.routineplayer.player.GogglesPlayerManager

/**
 * Every field is a mutable var with a default, so an instance can be built empty and filled in
 * afterwards. The callbacks default to empty lambdas, so callers can invoke them without null
 * checks.
 */
data class GogglesPlayerSettings(
    //Player configurations
    var collectHRdata: Boolean = false,
    var sessionMode: GogglesModes.SupportedModes = GogglesModes.SupportedModes.SMART_RELAX,
    var sessionTimeDuration: Int = 1,
    var vibrationLevel: GogglesModes.VibrationLevels = GogglesModes.VibrationLevels.LOW,
    var heatLevel: GogglesModes.HeatLevels = GogglesModes.HeatLevels.OFF,

    //Callbacks
    var onPlayerStatusChanged: (status: GogglesPlayerManager.PlayerStates) -> Unit = {},
    var onDeviceConnectionStatusChanged: (status: ConnectionStatus) -> Unit = {},
    var onDeviceStateChanged: (status: DeviceStatusDetails) -> Unit = {},
    var onHardwareButtonPressed: (button: Int) -> Unit = {},
) {
    // The result depends only on the current field values and has no side effects, so calling it
    // again after changing a field gives a new, updated preset.
    fun toPresetSettings(): GogglesPresetDetail {
        val chamberDetail: GogglesPresetDetail.ChamberPresetDetail
        val presetType: GogglesPresetType

        val detail = GogglesPresetDetail()

        // Both chamberDetail and presetType are vals assigned inside this when, so every
        // SupportedModes value needs its own branch; a new mode will not compile until a branch is
        // added here.
        when (sessionMode) {
            SupportedModes.SMART_RELAX -> {
                // SMART_RELAX uses chambers 1 and 3 only, with equal release, hold and inflate
                // times of 5.
                chamberDetail = ChamberPresetDetail(
                    chamber1Enabled = true,
                    chamber2Enabled = false,
                    chamber3Enabled = true,
                    releaseTime = 5,
                    holdTime = 5,
                    inflateTime = 5,
                    chamberSequence = ChamberSequence.C1_C2_C3
                )
                presetType = GogglesPresetType.ONLINE_SMART_RELAX
            }
            SupportedModes.FOCUS -> {
                chamberDetail = ChamberPresetDetail(
                    chamber1Enabled = true,
                    chamber2Enabled = true,
                    chamber3Enabled = true,
                    releaseTime = 4,
                    holdTime = 4,
                    inflateTime = 4,
                    chamberSequence = ChamberSequence.C3_C2_C1
                )
                presetType = GogglesPresetType.ONLINE_FOCUS
            }
            SupportedModes.SLEEP -> {
                chamberDetail = ChamberPresetDetail(
                    chamber1Enabled = true,
                    chamber2Enabled = false,
                    chamber3Enabled = false,
                    releaseTime = 6,
                    holdTime = 6,
                    inflateTime = 6,
                    chamberSequence = ChamberSequence.C1_C2_C3
                )
                presetType = GogglesPresetType.ONLINE_SLEEP
            }
        }

        detail.chamberDetail = chamberDetail
        detail.presetType = presetType

        //Setup vibration detail
        val intensity = when (vibrationLevel){
            // OFF is the only level that maps to 0, and that zero is what later switches vibration
            // off.
            VibrationLevels.OFF -> 0
            VibrationLevels.LOW -> 50
            VibrationLevels.HIGH -> 90
            VibrationLevels.WAVE -> 255
            VibrationLevels.PULSE -> 254
        }

        val psMotorDetails = arrayListOf<MotorDetails>()
        // The range `1 until 5` excludes 5, so it gives motor positions 1 to 4. For example, LOW
        // adds four motors, each with vibration 50.
        for (i in 1 until 5){
            psMotorDetails.add(MotorDetails(
                motorPos = i,
                motorVibration = intensity
            ))
        }
        // With OFF the motor list is still filled, with intensity 0 for each motor, and only the
        // enabled flag is false.
        val psVibrationDetail = VibrationPresetDetail(
            isVibrationEnabled = intensity != 0,
            motorDetail = psMotorDetails
        )
        detail.vibrationDetail = psVibrationDetail

        //Set up heat detail
        val psHeatDetail = HeatPresetDetail(
            isHeatEnabled = heatLevel != HeatLevels.OFF,
            temperature = heatLevel.value
        )
        // Heat is enabled for any level except OFF, and the temperature is taken from
        // heatLevel.value for every level, including OFF.
        detail.heatDetail = psHeatDetail

        //Set up duration
        detail.duration = sessionTimeDuration

        return detail
    }
}
