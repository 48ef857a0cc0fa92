/*
 * Holds the in-memory state of a goggles device as mutable sub-objects on a BaseDeviceState
 * subclass, which callers read and assign directly. Only the status details and their motor
 * entries are Parcelable, so they alone can go into a Bundle or Intent. Each enum pairs a constant
 * with an integer code.
 */
package com.ixreno.model.devicestate

import android.os.Parcelable
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import kotlinx.parcelize.Parcelize
import java.util.Calendar

class GogglesState : BaseDeviceState() {

    /**
     * Starts null until a status is assigned, unlike the other sub-states, which are built eagerly
     * with defaults so reads need no null check.
     */
    var deviceStatusDetail: DeviceStatusDetails? = null

    var deviceDetail: GogglesDeviceDetails = GogglesDeviceDetails()

    var historyRecordsDetails: HistoryRecordsDetails = HistoryRecordsDetails()

    var sensorData: GogglesSensorData = GogglesSensorData()

    var fwOTAUpdateDetails: GogglesOTAUpdateDetails = GogglesOTAUpdateDetails()
    var presetData: GogglesPresetDetail = GogglesPresetDetail()

    fun onDeviceStart() {

    }

    /**
     * A fresh instance reports full battery (100), an INFLATED chamber, NO_ERROR and no motors
     * until fields are filled in.
     */
    @Parcelize
    data class DeviceStatusDetails(
        var isCharging: Boolean = false,
        var isTreatmentRunning: Boolean = false,
        var isHRSensorEnabled: Boolean = false,
        var isHeatEnabled: Boolean = false,
        var batteryLevel: Int = 100,
        var heatTemperature: Int = 0,
        var elapsedTime: Int = 0,
        var numberOfClicks: Int = 0,
        var currentPresetPos: Int = 0,
        var activeChamber: Int = 0,
        var chamberStatus: ChamberStatus = ChamberStatus.INFLATED,
        var error: DeviceError = DeviceError.NO_ERROR,
        var motorsStatus: MutableList<MotorDetails> = mutableListOf()
    ) : Parcelable {

        /**
         *  1) No Error (0)
         *  2) Heater Temperature Error (1)
         *  3) Battery Temperature Error (2)
         *  4) Battery Temperature and Heater Temperature Error (3)
         *  5) HR Module Error (4)
         *  6) Heater Temperature and HR Module Error (5)
         *  7) Battery Temperature and HR Module Error (6)
         *  8) Battery Temperature, HR Module and Heater Temperature Error (7)
         */
        enum class DeviceError(val value: Int) {
            NO_ERROR(0),
            HEATER_TEMP_ERROR(1),
            BATTERY_TEMP_ERROR(2),
            BATTERY_TEMP_AND_HEATER_TEMP_ERROR(3),
            HR_MODULE_ERROR(4),
            HEATER_TEMP_AND_HR_MODULE_ERROR(5),
            BATTERY_TEMP_AND_HR_MODULE_ERROR(6),
            BATTERY_HR_HEATER_ERROR(7),
            /**
             * Codes 1 to 7 combine heater (1), battery (2) and HR module (4) as bits, so 6 = 2 + 4
             * is battery plus HR module; 8 lies outside these combinations.
             */
            UNKNOWN_ERROR(8);
        }

        /**
         *  1) Released (0)
         *  2) Inflated (1)
         *  3) Hold (2)
         */
        enum class ChamberStatus(val value: Int) {
            RELEASED(0),
            INFLATED(1),
            HOLD(2);
        }

        @Parcelize
        data class MotorDetails(
            var motorPos: Int = 1,
            var motorRunning: Boolean = true,
            var motorVibration: Int = 0
        ) : Parcelable {

            /**
             * Declaring getMotorVibration beside the motorVibration property would clash with the
             * JVM getter generated for that property, so this one is exported to Java as
             * motorVibrationValue.
             */
            @JvmName("motorVibrationValue")
            fun getMotorVibration() = motorVibration

            companion object {

                const val VIBRATION_TYPE_LOW = 50
                const val VIBRATION_TYPE_HIGH = 90
                const val VIBRATION_TYPE_WAVE = 255
                const val VIBRATION_TYPE_PULSE = 254
            }


        }

    }

    data class GogglesDeviceDetails(
        var isPasswordSet: Boolean = false,
        var isRTCSet: Boolean = false
    )

    /**
     * The last read package and record numbers start at 0, and the list reference is fixed while
     * its contents can be added to or cleared.
     */
    data class HistoryRecordsDetails(
        var isErrorReadingRecords: Boolean = false,
        var isReadingComplete: Boolean = false,
        var isRecordsDeleted: Boolean = false,
        var lastReadPackageNumber: Int = 0,
        var lastReadRecordNumber: Int = 0,
        val historyRecords: MutableList<GogglesHistoryRecord> = mutableListOf()

    ) {
        /**
         * The generated equals and hashCode compare the ByteArray fields by reference, so two
         * records with identical bytes in separate arrays are not equal.
         */
        data class GogglesHistoryRecord(
            val treatmentNumber: Int,
            val dateTimeInMillis: Long,
            val duration: Int = 0,
            val presetNumber: Int,
            var heartRateData: ByteArray,
            var rrData: ByteArray
        )
    }

    /**
     * The timestamp default is evaluated per construction, giving each instance the current time
     * in epoch milliseconds.
     */
    data class GogglesSensorData(
        var timestamp: Long = Calendar.getInstance().timeInMillis,
        var HRData: Int = 0,
        var RMSSD_data: Int = 0
    )

    data class GogglesOTAUpdateDetails(
        var firmwareProgress: Int = 0,
        var isCompleteSuccessFully: Boolean = false,
        var errorStatus: GogglesFWErrorStatus = GogglesFWErrorStatus.NO_ERROR
    ) {
        enum class GogglesFWErrorStatus(val value: Int) {
            NO_ERROR(0),
            OTA_NOT_PERMIT_ERROR(1);
        }

        /**
         * True for any status other than NO_ERROR, such as OTA_NOT_PERMIT_ERROR (1).
         */
        fun isAnyError(): Boolean {
            return errorStatus != GogglesFWErrorStatus.NO_ERROR
        }
    }
}
