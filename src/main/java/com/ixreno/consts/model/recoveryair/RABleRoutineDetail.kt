package com.ixreno.consts.model.recoveryair

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Contains the complete data for a single routine,
 * to be sent to the Recovery Air.
 */
@Parcelize
data class RABleRoutineDetail(
    /**
     * Recovery mode of the routine
     * Duration of a routine
     * Zone and cycle preferences of the routine
     */
    var id: RecoveryModes = RecoveryModes.RECOVERY,
    var duration: Int = 50,
    var preference: RAPreference = RAPreference()
) : Parcelable {

    /**
     * Whether isolation zones apply to this routine
     */
    val isIsolationZonesEnabled: Boolean
        get() = id == RecoveryModes.ISOLATION ||
            (id == RecoveryModes.CUSTOM && preference.cycleDetail.cycle == CycleTypes.ISO)

    /**
     * True only for isolation and custom routines.
     */
    val isCycleSupported: Boolean
        get() = id == RecoveryModes.ISOLATION || id == RecoveryModes.CUSTOM
    /**
     *  Pressure to be sent to device.
     */
    fun getPressure(): Int {
        // With no zones stored, 20 is used as the pressure.
        return if (hasDefaultValues()) 20 else preference.zoneDetail.zones[0].pressure
    }

    /**
     * Does nothing when no zones are stored; otherwise expects at least four zones.
     */
    fun setPressure(pressure: Int, syncAllZonePressure: Boolean = false) {
        var newPressure = pressure
        if (!hasDefaultValues()) {
            if (syncAllZonePressure) {
                val zones = preference.zoneDetail
                // Zones 1 to 3 move by the same amount as zone 0, e.g. 30 to 33 adds 3 to each.
                val diff = newPressure - zones.zones[0].pressure
                if (diff >= 0) {
                    for (i in 1..3) {
                        zones.zones[i].pressure = zones.zones[i].pressure + diff
                    }
                } else {
                    for (i in 1..3) {
                        zones.zones[i].pressure = zones.zones[i].pressure - Math.abs(diff)
                    }
                }
            }
            preference.zoneDetail.zones[0].pressure = newPressure
            val zones = preference.zoneDetail
            // Each following zone is capped below the previous one and kept above its lower limit
            for (i in 1..3) {
                if (zones.zones[i].pressure >= newPressure) {
                    if (preference.zoneDetail.isNegativePressure) {
                        zones.zones[i].pressure = newPressure - 1
                    } else {
                        zones.zones[i].pressure = newPressure
                    }
                    // The capped value becomes the ceiling for the next zone, so caps cascade.
                    newPressure = zones.zones[i].pressure
                }

                // Under negative pressure the floors are 22, 21 and 20 for zones 1 to 3; otherwise
                // every zone is floored at 20.
                if (zones.zones[i].pressure < (23 - i)) {
                    if (preference.zoneDetail.isNegativePressure) {
                        zones.zones[i].pressure = 23 - i
                    } else if (zones.zones[i].pressure < 20) {
                        zones.zones[i].pressure = 20
                    }
                }
            }
        }
    }

    /**
     * Flag for stay on mode
     * marked by a duration of 0b11111111
     */
    val isStayOnSelected: Boolean
        get() = duration == 255

    /**
     * Get the cycle to be sent to the device
     */
    fun getCycleValueToSend(): Int =
        if (preference.isPretreatmentEnabled) {
            // Adding 10 marks pretreatment, e.g. wave is sent as 11.
            preference.cycleDetail.cycle.value + 10
        } else {
            preference.cycleDetail.cycle.value
        }

    /**
     * An empty zone list means default values apply.
     */
    fun hasDefaultValues(): Boolean {
        return preference.zoneDetail.zones.size == 0
    }
}
