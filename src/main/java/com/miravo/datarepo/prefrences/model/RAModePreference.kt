/*
 * Groups a list of per-device mode entries and a list of per-device settings into one Parcelable.
 * A parcel round trip writes and reads a single int and yields an object whose two lists are both
 * empty.
 */
package com.miravo.datarepo.prefrences.model

import android.os.Parcel
import android.os.Parcelable

class RAModePreference : Parcelable {
    val deviceModePreferences: MutableList<RAModes> = mutableListOf()
    val devicePreferences: MutableList<RADevicePreferences> = mutableListOf()

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is parcelled; the lists are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RAModePreference> = object : Parcelable.Creator<RAModePreference> {
            override fun createFromParcel(source: Parcel): RAModePreference {
                // Consuming the marker keeps this creator in step with writeToParcel, but neither
                // list is restored from the sender.
                source.readInt()
                return RAModePreference()
            }
            override fun newArray(size: Int): Array<RAModePreference?> = arrayOfNulls(size)
        }
    }
}
