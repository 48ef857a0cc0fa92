/*
 * Models a device's live running state as a mutable data class, with a nested status enum and a
 * nested inflation snapshot. Only the inflation snapshot is Parcelable. writeToParcel writes its
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The zone list is stored as a count followed by its elements, so any change to
 * one side must be mirrored on the other.
 */
package com.ixreno.model.devicestate

import android.os.Parcel
import android.os.Parcelable

/**
 * Current running state of the device.
 */
data class RADeviceStatusDetails(
    var isLocked: Boolean = true,
    var isWorking: Boolean = false,
    var isPretreatmentRunning: Boolean = false,
    var currentActiveCell: Int = 0,
    var currentPressure: Int = 0,
    var timeLeft: Int =0,
    var batteryLevel: Int = 4,
    var runningStatus : RunningStatus = RunningStatus.STAND_BY,
    var inflationStatus: InflationDetails = InflationDetails()
) {
    /**
     * Each status carries an Int value, but the enum itself offers no lookup from an Int back to a
     * status.
     */
    enum class RunningStatus(val value: Int) {
        STAND_BY(0),
        RUNNING(1),
        PAUSE(2),
        INTERVAL_PAUSE(3)
    }

    data class InflationDetails(
        //Indicate currently inflating chamber number, = -1 if not inflating any chamber
        var inflatingZone: Int = -1,

        var inflatedZones: MutableList<Int> = mutableListOf(),

        var flowProgressNumber: Int = 0,
        var lastReleaseTimeStemp: Long = 0,
        var flowSequenceNumber: Int = 0,
        // Last chamber whose pressure was already calculated in the current cycle,
        // -1 indicates that this property is empty
        var alreadyCalculatedCell: Int = -1

    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<Int>().apply {
                // The count comes first, as written by writeToParcel; e.g. zones [2,5] arrive as
                // 2,2,5 and rebuild as [2,5], while a count of 0 yields an empty list.
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            },
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt()) {
        }

        /**
         * The write order here must match the constructor's read order exactly, or values shift
         * into the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(inflatingZone)
            parcel.writeInt(inflatedZones.size)
            inflatedZones.forEach { parcel.writeInt(it) }
            parcel.writeInt(flowProgressNumber)
            // This field is written as a Long, so reading it back as an Int would misalign every
            // field after it.
            parcel.writeLong(lastReleaseTimeStemp)
            parcel.writeInt(flowSequenceNumber)
            parcel.writeInt(alreadyCalculatedCell)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<InflationDetails> {
            override fun createFromParcel(parcel: Parcel): InflationDetails {
                return InflationDetails(parcel)
            }

            /**
             * The slots start null and are filled later by whoever uses the array.
             */
            override fun newArray(size: Int): Array<InflationDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

}
