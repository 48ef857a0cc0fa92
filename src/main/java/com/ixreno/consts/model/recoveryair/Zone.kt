/*
 * Stores one zone's enabled flag and pressure. It parcels them as two ints, the flag as 1 or 0 and
 * then the pressure, and reads them back in the same order.
 */
package com.ixreno.consts.model.recoveryair

import android.os.Parcel
import android.os.Parcelable

data class Zone(var isEnabled: Boolean = false, var pressure: Int = 0): Parcelable{
    /**
     * Mirrors isEnabled. The JvmName keeps this setter from clashing with the one generated for
     * isEnabled.
     */
    var enabled: Boolean
        get() = isEnabled
        @JvmName("enabledValue") set(value) { isEnabled = value }


    companion object CREATOR : Parcelable.Creator<Zone> {
        override fun createFromParcel(parcel: Parcel): Zone {
            val isEnabled = parcel.readInt() != 0
            val pressure = parcel.readInt()
            return Zone(isEnabled, pressure)
        }

        override fun newArray(size: Int): Array<Zone?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(pressure)
    }
}
