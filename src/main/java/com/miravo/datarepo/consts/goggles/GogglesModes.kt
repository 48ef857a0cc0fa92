/*
 * Describes the goggles' preset modes and the heat and vibration levels they allow, converting
 * between enum constants, device-state integers and string or drawable resources. getModeInfo
 * builds a GogglesModesDetail with a mode's icon and defaults, and the detail can travel through a
 * Parcel. Lookups from device integers scan the constants and return null when nothing matches.
 */
package com.miravo.datarepo.consts.goggles

import android.os.Parcel
import android.os.Parcelable
import com.ixreno.model.devicestate.GogglesState
import com.miravo.R

object GogglesModes {
    /**
     * Settings for one mode; the three defaults are var so callers can adjust them, while modeId
     * decides which vibration options apply.
     */
    data class GogglesModesDetail(
        val modeId: SupportedModes,
        val modeIcon: Int = 0,
        var defaultTime: Int = 15,
        var defaultHeat: HeatLevels = HeatLevels.LOW,
        var defaultVibration: VibrationLevels = VibrationLevels.LOW
    ) : Parcelable {

        /**
         * Allowed session length, inclusive at 5 and 30; the default of 15 lies inside it, and the
         * same range applies to every mode.
         */
        fun getMinMaxSessionTimeValue() = 5..30

        /**
         * The when lists every SupportedModes constant with no else, so adding a mode will not
         * compile until its vibration list is given here.
         */
        fun getSupportedVibrations() =
            when (modeId) {
                SupportedModes.SMART_RELAX -> {
                    mutableListOf(VibrationLevels.PULSE, VibrationLevels.OFF)
                }
                SupportedModes.FOCUS,
                SupportedModes.SLEEP -> {
                    mutableListOf(VibrationLevels.LOW, VibrationLevels.HIGH, VibrationLevels.WAVE, VibrationLevels.OFF)
                }
            }

        fun getSupportedHeatLevels() =
            mutableListOf(HeatLevels.LOW, HeatLevels.MEDIUM, HeatLevels.HIGH, HeatLevels.OFF)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fields in a fixed order with enums stored by name; createFromParcel must read
         * them back in exactly this order, or values land in the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(modeId.name)
            parcel.writeInt(modeIcon)
            parcel.writeInt(defaultTime)
            parcel.writeString(defaultHeat.name)
            parcel.writeString(defaultVibration.name)
        }

        class Creator : Parcelable.Creator<GogglesModesDetail> {
            /**
             * readString()!! throws if a name is missing, and valueOf throws
             * IllegalArgumentException if a stored name matches no constant.
             */
            override fun createFromParcel(parcel: Parcel): GogglesModesDetail {
                return GogglesModesDetail(
                    modeId = SupportedModes.valueOf(parcel.readString()!!),
                    modeIcon = parcel.readInt(),
                    defaultTime = parcel.readInt(),
                    defaultHeat = HeatLevels.valueOf(parcel.readString()!!),
                    defaultVibration = VibrationLevels.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<GogglesModesDetail?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GogglesModesDetail> = Creator()
        }

    }

    /**
     * Declared inside the object, so callers reach it through GogglesModes or by importing the
     * extension.
     */
    fun VibrationLevels.getVibrationLevelStringID(): Int {
        return when (this) {
            VibrationLevels.OFF -> {
                R.string.goggles_off
            }
            VibrationLevels.LOW -> {
                R.string.goggles_vibrate_low
            }
            VibrationLevels.HIGH -> {
                R.string.goggles_vibrate_high
            }
            VibrationLevels.WAVE -> {
                R.string.goggles_vibrate_wave
            }
            VibrationLevels.PULSE -> {
                R.string.goggles_vibrate_pulse
            }
        }
    }

    enum class VibrationLevels(val value: Int) {
        OFF(0), LOW(50), HIGH(90), WAVE(255), PULSE(254);

        companion object {
            /**
             * A null motorDetails makes every comparison fail, so the result is null; a
             * motorVibration of 254 returns PULSE.
             */
            fun getVibrationLevelFromValue(motorDetails: GogglesState.DeviceStatusDetails.MotorDetails?): VibrationLevels? {
                values().forEach {
                    if (motorDetails?.motorVibration == it.value) {
                        return it
                    }
                }
                return null
            }

            /**
             * Same exact-match scan: 90 returns HIGH and 91 returns null.
             */
            fun getVibrationLevelFromValue(vibrationLevel: Int): VibrationLevels? {
                values().forEach {
                    if (vibrationLevel == it.value) {
                        return it
                    }
                }
                return null
            }
        }
    }

    enum class HeatLevels(val value: Int) {
        LOW(37), MEDIUM(40), HIGH(43), OFF(0);

        /**
         * LOW and HIGH reuse the vibration label resources, so editing those strings changes heat
         * and vibration labels alike.
         */
        fun getHeatLevelStringID(): Int {
            return when (this) {
                OFF -> {
                    R.string.goggles_off
                }
                LOW -> {
                    R.string.goggles_vibrate_low
                }
                HIGH -> {
                    R.string.goggles_vibrate_high
                }
                MEDIUM -> {
                    R.string.medium
                }
            }
        }

        companion object {
            /**
             * Exact match only: 40 returns MEDIUM, 41 returns null.
             */
            fun getHeatLevelFromValue(heatLevel: Int): HeatLevels? {
                values().forEach {
                    if (heatLevel == it.value) {
                        return it
                    }
                }
                return null
            }
        }
    }

    enum class SupportedModes(val value: Int) {
        /**
         * Declared in descending value order, so ordinal and value differ; SLEEP, for example, has
         * ordinal 2 but value 1.
         */
        SMART_RELAX(3), FOCUS(2), SLEEP(1)
    }

    /**
     * Each call returns a new detail with defaultTime left at 15, so edits to one result never
     * touch another.
     */
    fun getModeInfo(mode: SupportedModes): GogglesModesDetail {
        return when (mode) {
            SupportedModes.SMART_RELAX -> {
                GogglesModesDetail(
                    modeId = SupportedModes.SMART_RELAX,
                    modeIcon = R.drawable.ic_preset_modes_smart_relax,
                    defaultHeat = HeatLevels.LOW,
                    defaultVibration = VibrationLevels.PULSE
                )
            }
            SupportedModes.FOCUS -> {
                GogglesModesDetail(
                    modeId = SupportedModes.FOCUS,
                    modeIcon = R.drawable.ic_preset_modes_focus,
                    defaultHeat = HeatLevels.MEDIUM,
                    defaultVibration = VibrationLevels.WAVE
                )
            }
            SupportedModes.SLEEP -> {
                GogglesModesDetail(
                    modeId = SupportedModes.SLEEP,
                    modeIcon = R.drawable.ic_preset_modes_sleep,
                    defaultHeat = HeatLevels.OFF,
                    defaultVibration = VibrationLevels.LOW
                )
            }
        }
    }

    // Unknown CMS ids fall back to Sleep.
    fun getModeInfoByCMSId(mode: String): GogglesModesDetail {
        // Matching is exact and case sensitive, so focus in lower case takes the else branch.
        return when (mode) {
            "Smart Relax" -> {
                getModeInfo(SupportedModes.SMART_RELAX)
            }
            "Focus" -> {
                getModeInfo(SupportedModes.FOCUS)
            }
            "Sleep" -> {
                getModeInfo(SupportedModes.SLEEP)
            }
            else -> {
                getModeInfo(SupportedModes.SLEEP)
            }
        }
    }
}
