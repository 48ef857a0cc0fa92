/*
 * Pairs a device ID with a list of RABleRoutineDetail mode entries and implements Parcelable with
 * a one-int format. An instance read back from a parcel therefore has the default deviceID and an
 * empty list.
 */
package com.miravo.datarepo.prefrences.model

import android.os.Parcel
import android.os.Parcelable

import com.ixreno.consts.model.recoveryair.RABleRoutineDetail

class RAModes : Parcelable {
    var deviceID: String = ""
    val modePreferences: MutableList<RABleRoutineDetail> = mutableListOf()

    override fun describeContents() = 0

    // Only a presence marker is parcelled; the properties are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RAModes> = object : Parcelable.Creator<RAModes> {
            override fun createFromParcel(source: Parcel): RAModes {
                // Consumes the marker int; the sender's values are not restored.
                source.readInt()
                return RAModes()
            }
            override fun newArray(size: Int): Array<RAModes?> = arrayOfNulls(size)
        }
    }
}
