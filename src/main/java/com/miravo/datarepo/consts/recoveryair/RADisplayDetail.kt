/*
 * Holds four integer display values and a routine title, and writes them to a Parcel in a fixed
 * order that createFromParcel reads back in the same order.
 */
package com.miravo.datarepo.consts.recoveryair

import android.os.Parcel
import android.os.Parcelable

data class RADisplayDetail(
    var title: Int = 0,
    var routineTitle: String = "",
    var subTitle: Int = 0,
    var preRoutineSubTitle: Int = 0,
    var icon: Int = 0
) : Parcelable
{
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Values carry no tags. Reordering these writes without matching the reads, including
            // where RABleModeDetail embeds these fields inline, shifts every later field.
            writeInt(title)
            writeString(routineTitle)
            writeInt(subTitle)
            writeInt(preRoutineSubTitle)
            writeInt(icon)
        }
    }

    companion object CREATOR : Parcelable.Creator<RADisplayDetail> {
        override fun createFromParcel(parcel: Parcel): RADisplayDetail {
            return with(parcel) {
                RADisplayDetail(
                    readInt(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<RADisplayDetail?> {
            return arrayOfNulls(size)
        }
    }
}
