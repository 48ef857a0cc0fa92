/*
 * Builds the option lists for a preset picker: preset type, duration and speed, each made of
 * PresetOption rows. Every getter builds new rows on each call, so callers can change the mutable
 * flags without affecting later calls. The selected flag comes from a case-insensitive comparison
 * with the caller's current choice. The duration list also asks isTimeEnabledForPresetType which
 * durations the chosen type allows.
 */
package com.miravo.datarepo.consts

import com.miravo.App
import com.miravo.R

object SupportedPresets {
    // PRESET TIME
    const val PRESET_TIME_15 = "15"
    const val PRESET_TIME_30 = "30"
    const val PRESET_TIME_60 = "60"
    const val PRESET_TIME_90 = "90"

    // PRESET SPEEDS
    const val PRESET_SPEED_1750 = "1750"
    const val PRESET_SPEED_2100 = "2100"
    const val PRESET_SPEED_2400 = "2400"

    // PRESET TYPE
    const val PRESET_TYPE_WARM_UP = "Warm up"
    const val PRESET_TYPE_ACTIVATE = "Activate"
    const val PRESET_TYPE_RECOVERY = "Recovery"

    /**
     * One selectable row: id is the value compared against the caller's choice, and title is what
     * is shown. Both Boolean flags are var, so rows can be updated in place after the list is
     * built.
     */
    data class PresetOption(
        val id: String = "",
        val title: String,
        var isEnable: Boolean = true,
        var isSelected: Boolean = false
    )

    /**
     * Titles are read through the application context on every call, so they follow the current
     * resources. An unknown or empty selectedPreset leaves every row unselected.
     */
    fun getPresetTypeList(selectedPreset: String = PRESET_TYPE_WARM_UP): List<PresetOption> {
        return listOf(
            PresetOption(
                PRESET_TYPE_WARM_UP,
                App.applicationContext().getString(R.string.device_preset_type_warm_up),
                isSelected = selectedPreset.equals(PRESET_TYPE_WARM_UP, true),
            ),
            PresetOption(
                PRESET_TYPE_ACTIVATE,
                App.applicationContext().getString(R.string.device_preset_type_activate),
                isSelected = selectedPreset.equals(PRESET_TYPE_ACTIVATE, true),
            ),
            PresetOption(
                PRESET_TYPE_RECOVERY,
                App.applicationContext().getString(R.string.device_preset_type_recovery),
                isSelected = selectedPreset.equals(PRESET_TYPE_RECOVERY, true),
            ),
        )
    }


    /**
     * Example: type "Recovery" with time "60" gives 15 disabled, 30, 60 and 90 enabled, and only
     * 60 selected. A time that is not one of the four constants selects nothing.
     */
    fun getPresetTimeList(
        selectedPresetType: String = PRESET_TYPE_WARM_UP,
        selectedTime: String = PRESET_TIME_15
    ): List<PresetOption> {
        return listOf(
            PresetOption(
                PRESET_TIME_15,
                PRESET_TIME_15,
                isEnable = isTimeEnabledForPresetType(selectedPresetType, PRESET_TIME_15),
                isSelected = selectedTime.equals(PRESET_TIME_15, true)
            ),
            PresetOption(
                PRESET_TIME_30,
                PRESET_TIME_30,
                isEnable = isTimeEnabledForPresetType(selectedPresetType, PRESET_TIME_30),
                isSelected = selectedTime.equals(PRESET_TIME_30, true)
            ),
            PresetOption(
                PRESET_TIME_60,
                PRESET_TIME_60,
                isEnable = isTimeEnabledForPresetType(selectedPresetType, PRESET_TIME_60),
                isSelected = selectedTime.equals(PRESET_TIME_60, true)
            ),
            PresetOption(
                PRESET_TIME_90,
                PRESET_TIME_90,
                isEnable = isTimeEnabledForPresetType(selectedPresetType, PRESET_TIME_90),
                isSelected = selectedTime.equals(PRESET_TIME_90, true)
            ),
        )
    }

    /**
     * Speed options are never disabled. Only the row that matches selectedSpeed, ignoring case, is
     * selected.
     */
    fun getPresetSpeedList(selectedSpeed: String = PRESET_SPEED_2400): List<PresetOption> {
        return listOf(
            PresetOption(
                PRESET_SPEED_1750,
                PRESET_SPEED_1750,
                isSelected = selectedSpeed.equals(PRESET_SPEED_1750, true)
            ),
            PresetOption(
                PRESET_SPEED_2100,
                PRESET_SPEED_2100,
                isSelected = selectedSpeed.equals(PRESET_SPEED_2100, true)
            ),
            PresetOption(
                PRESET_SPEED_2400,
                PRESET_SPEED_2400,
                isSelected = selectedSpeed.equals(PRESET_SPEED_2400, true)
            ),
        )
    }

    private fun isTimeEnabledForPresetType(
        presetType: String,
        time: String
    ): Boolean {
        // Unlike the selection checks, this match is case-sensitive. Any type other than the three
        // constants disables every duration.
        return when (presetType) {
            PRESET_TYPE_WARM_UP -> {
                return when (time) {
                    PRESET_TIME_30 -> true
                    else -> false
                }
            }
            PRESET_TYPE_ACTIVATE -> {
                return when (time) {
                    PRESET_TIME_15 -> true
                    else -> false
                }
            }
            PRESET_TYPE_RECOVERY -> {
                return when (time) {
                    PRESET_TIME_30 -> true
                    PRESET_TIME_60 -> true
                    PRESET_TIME_90 -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Warm up gives 30, Activate gives 15 and Recovery gives 90. Any other string falls back to
     * 15.
     */
    fun getDefaultPresetTypeDuration(selectedPresetType: String): String {
        return when (selectedPresetType) {
            PRESET_TYPE_WARM_UP -> PRESET_TIME_30
            PRESET_TYPE_ACTIVATE -> PRESET_TIME_15
            PRESET_TYPE_RECOVERY -> PRESET_TIME_90
            else -> PRESET_TIME_15
        }
    }


}
