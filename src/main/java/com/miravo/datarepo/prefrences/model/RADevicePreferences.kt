/*
 * Holds a device ID and a lock flag and implements Parcelable with a one-int format. writeToParcel
 * and CREATOR exchange only that marker, so any copy rebuilt from a parcel is a fresh default
 * object.
 */
package com.miravo.datarepo.prefrences.model

import android.os.Parcel
import android.os.Parcelable

class RADevicePreferences : Parcelable {
    var deviceID: String = ""
    var isLockEnabled: Boolean = false

    // Only a presence marker is parcelled; the properties are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeInt(1)
        }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RADevicePreferences> {
            override fun createFromParcel(source: Parcel): RADevicePreferences =
                with(source) {
                    // Reads the marker int so the parcel position matches what writeToParcel
                    // wrote. It then returns default values whatever the sender held, so deviceID
                    // and isLockEnabled are not restored.
                    readInt()
                    RADevicePreferences()
                }

            override fun newArray(size: Int): Array<RADevicePreferences?> {
                return arrayOfNulls(size)
            }
        }
    }
}
