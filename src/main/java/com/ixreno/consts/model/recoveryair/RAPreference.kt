package com.ixreno.consts.model.recoveryair

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class holding the preference of recovery air.
 *
 * @property holdTime time in seconds.
 * @property releaseTime time in seconds.
 * @property timeOff time in seconds.
 * @property totalTime total time of session in minutes: e.g 200 min
 * @property isPretreatmentEnabled set true if pressure release is required.
 * @property cycleDetail cycle detail [RACycleDetail].
 * @property zoneDetail zone detail [RAZoneDetail].
 */
data class RAPreference(
    var holdTime: Int = 2, // 2 seconds by default
    var releaseTime: Int = 2, // 2 seconds by default
    var timeOff: Int = 2, // 2 seconds by default
    var totalTime: Int = 0,

    var isPretreatmentEnabled: Boolean = false,
    var cycleDetail: RACycleDetail = RACycleDetail(),
    var zoneDetail: RAZoneDetail = RAZoneDetail(),
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RAPreference> {
        override fun createFromParcel(parcel: Parcel): RAPreference {
            // Fields are read in exactly the order writeToParcel writes them, so reordering either
            // side shifts every later value. Any nonzero int reads back as pretreatment enabled.
            return RAPreference(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readParcelable<RACycleDetail>(RACycleDetail::class.java.classLoader)!!,
                RAZoneDetail.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<RAPreference?> {
            return arrayOfNulls(size)
        }


    }

    // For an ISO cycle, enables only the zones that belong to the selected isolation area.
    fun updateZoneEnabledValues() {
        // Non-ISO cycles, and isolation areas not listed below, leave every zone's enabled flag
        // unchanged.
        when (cycleDetail.cycle) {
            CycleTypes.ISO -> {

                when (cycleDetail.isolationZone) {
                    ISOZoneArea.DISTAL -> {

                        // Only zones 0 and 1 stay enabled and every other zone is switched off.
                        // With a shorter list, fewer zones end up enabled.
                        zoneDetail.zones.forEachIndexed { index, zone ->
                            zone.isEnabled = (index == 0 || index == 1)
                        }
                    }
                    ISOZoneArea.MID -> {

                        zoneDetail.zones.forEachIndexed { index, zone ->
                            zone.isEnabled = (index == 1 || index == 2)
                        }
                    }
                    ISOZoneArea.PROXIMAL -> {

                        zoneDetail.zones.forEachIndexed { index, zone ->
                            zone.isEnabled = (index == 2 || index == 3)
                        }
                    }
                    ISOZoneArea.FULL_DISTAL -> {

                        // The full areas span three adjacent zones instead of two: here zones 0, 1
                        // and 2.
                        zoneDetail.zones.forEachIndexed { index, zone ->
                            zone.isEnabled = (index == 0 || index == 1 || index == 2)
                        }
                    }
                    ISOZoneArea.FULL_PROXIMAL -> {

                        zoneDetail.zones.forEachIndexed { index, zone ->
                            zone.isEnabled = (index == 1 || index == 2 || index == 3)
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(holdTime)
        parcel.writeInt(releaseTime)
        parcel.writeInt(timeOff)
        parcel.writeInt(totalTime)
        parcel.writeInt(if (isPretreatmentEnabled) 1 else 0)
        // Nested details are written inline after the pretreatment flag, so createFromParcel must
        // read them at this same position.
        parcel.writeParcelable(cycleDetail, flags)
        zoneDetail.writeToParcel(parcel, flags)
    }
}
