/*
 * Holds a mutable status snapshot with separate battery and error fields for the main unit and a
 * slave unit, plus a parcelable record of inflation progress. Defaults describe a locked, idle
 * device: standby running status, battery level 4, no error, no mode and no timestamp. The in-sync
 * flag can be written three ways, and all of them update the same isDeviceStatusInSync field.
 */
package com.ixreno.model.devicestate

import android.os.Parcelable

import com.ixreno.consts.model.recoveryair.RecoveryModes
import kotlinx.parcelize.Parcelize

data class RA3DeviceStatusDetails(var isLocked: Boolean = true,
                                  var isPretreatmentRunning: Boolean = false,
                                  var isInPairMode: Boolean = false,
                                  var isCharging: Boolean = false,
                                  var isChargingSlave: Boolean = false,
                                  var timeLeft: Int = 0,
                                  var totalTimeLeft: Int = 0,
                                  var batteryLevel: Int = 4,
                                  var error: RA3DeviceError = RA3DeviceError.NO_ERROR,
                                  var batteryLevelSlave: Int = 4,
                                  var errorSlave: RA3DeviceError = RA3DeviceError.NO_ERROR,
                                  var mode : RecoveryModes? = null,
                                  var runningStatus: RADeviceStatusDetails.RunningStatus = RADeviceStatusDetails.RunningStatus.STAND_BY,
                                  var inflationStatus: InflationDetails = InflationDetails(),
                                  var isDeviceStatusInSync: Boolean = false,
                                  var statusUpdateTimestamp: Long? = null) {
    /**
     * Has no backing field of its own; it reads and writes isDeviceStatusInSync. The setter gets a
     * distinct JVM name so it does not clash with the generated accessors.
     */
    var deviceStatusInSync: Boolean
        get() = isDeviceStatusInSync
        @JvmName("deviceStatusInSyncValue") set(value) { isDeviceStatusInSync = value }

    /**
     * Needs a different JVM name because the property isDeviceStatusInSync already generates a JVM
     * method setDeviceStatusInSync(boolean).
     */
    @JvmName("applyDeviceStatusInSync")
    fun setDeviceStatusInSync(value: Boolean) { isDeviceStatusInSync = value }


    /**
     * Inflation details of current inflating routine
     */
    @Parcelize
    data class InflationDetails(var inflatingZone: Int = -1, var inflatedZones: MutableList<Int> = ArrayList<Int>()) : Parcelable

    /**
     * Each constant carries a fixed Int code in value, from 0 for NO_ERROR to 7 for VALVE_EXHAUST.
     */
    enum class RA3DeviceError(val value: Int) {
        NO_ERROR(0),
        DC_VOLTAGE_LOW(1),
        LEAKAGE(2),
        KINKING_ALARM(3),
        VOLTAGE_HIGH(4),
        TEMP_HIGH(5),
        LITTLE_LEAKAGE(6),
        VALVE_EXHAUST(7);
    }
}
