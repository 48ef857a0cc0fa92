/*
 * Holds a lock flag, a negative-pressure flag and an ordered zone list, and moves them through a
 * Parcel. writeToParcel writes the two flags as 1 or 0, then the zone count, then each zone, and
 * createFromParcel must read them back in exactly that order.
 * updateNegativePressureStatusIfRequire recomputes the negative-pressure flag from a routine's
 * preference and the current zone pressures.
 */
package com.ixreno.consts.model.recoveryair

import android.os.Parcel
import android.os.Parcelable

data class RAZoneDetail(
    var isInterfaceLocked: Boolean = false,
    var isNegativePressure: Boolean = false,
    var zones:MutableList<Zone> = mutableListOf()
):Parcelable {
    /**
     * Mirrors isInterfaceLocked. The JvmName on this setter and on setInterfaceLocked keeps both
     * from clashing with the setter generated for isInterfaceLocked.
     */
    var interfaceLocked: Boolean
        get() = isInterfaceLocked
        @JvmName("interfaceLockedValue") set(value) { isInterfaceLocked = value }

    @JvmName("applyInterfaceLocked")
    fun setInterfaceLocked(value: Boolean) { isInterfaceLocked = value }


    companion object CREATOR : Parcelable.Creator<RAZoneDetail> {
        override fun createFromParcel(parcel: Parcel): RAZoneDetail {
            val isInterfaceLocked = parcel.readInt() != 0
            val isNegativePressure = parcel.readInt() != 0
            // A count of zero gives an empty zone list.
            val zoneCount = parcel.readInt()
            val zones = mutableListOf<Zone>()
            for (i in 0 until zoneCount) {
                zones.add(Zone.createFromParcel(parcel))
            }
            return RAZoneDetail(isInterfaceLocked, isNegativePressure, zones)
        }

        override fun newArray(size: Int): Array<RAZoneDetail?> {
            return arrayOfNulls(size)
        }
    }

    // Keeps the negative pressure flag only if the routine enables it and the first four zone pressures strictly decrease
    fun updateNegativePressureStatusIfRequire(routineDetail: RABleRoutineDetail) {
        // Any exception is swallowed, which leaves isNegativePressure unchanged.
        try {
            if(!routineDetail.preference.zoneDetail.isNegativePressure){
                isNegativePressure = false
                return
            }
            // With three or fewer zones no pressure check runs. Otherwise only indexes 0 to 3 are
            // compared: pressures 40, 30, 20, 10 keep the flag, but 40, 30, 30, 10 clear it.
            if (zones.size > 3) {
                var valueholder = zones[0].pressure
                for (i in 1..3) {
                    val zone = zones[i]
                    if (zone.pressure >= valueholder) {
                        isNegativePressure = false
                        return
                    }else{
                        valueholder = zones[i].pressure
                    }
                }
            }
            isNegativePressure = routineDetail.preference.zoneDetail.isNegativePressure
        }catch (error: Exception){}
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isInterfaceLocked) 1 else 0)
        parcel.writeInt(if (isNegativePressure) 1 else 0)
        parcel.writeInt(zones.size)
        zones.forEach { zone ->
            zone.writeToParcel(parcel, flags)
        }
    }
}
