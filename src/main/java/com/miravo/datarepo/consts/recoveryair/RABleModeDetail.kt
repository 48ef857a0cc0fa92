/*
 * Bundles a display detail, a routine detail, an optional routine ID and a name into a Parcelable.
 * writeToParcel and createFromParcel must keep one field order: display fields, then the nested
 * routine parcelable, then a presence flag with an optional ID, then the name.
 */
package com.miravo.datarepo.consts.recoveryair

import android.os.Parcel
import android.os.Parcelable
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail

data class RABleModeDetail(
    var displayDetails: RADisplayDetail = RADisplayDetail(),
    var routineDetail: RABleRoutineDetail = RABleRoutineDetail(),
    var raRoutineID: Int? = null,
    var raRoutineName: String = ""
) : Parcelable
{
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The display fields are written inline rather than as a nested parcelable, so
        // RADisplayDetail.createFromParcel reads them back directly.
        displayDetails.writeToParcel(parcel, flags)
        parcel.writeParcelable(routineDetail, flags)

        parcel.apply {
            // Presence flag, followed by the value when it is set
            val routineID = raRoutineID
            if (routineID == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(routineID)
            }
            writeString(raRoutineName)
        }
    }

    companion object CREATOR : Parcelable.Creator<RABleModeDetail> {
        override fun createFromParcel(parcel: Parcel): RABleModeDetail {
            // Fields are read in write order. A flag of 0 gives a null ID and skips the second
            // int. The !! calls throw if the routine detail or name reads back as null.
            return RABleModeDetail(
                RADisplayDetail.createFromParcel(parcel),
                parcel.readParcelable<RABleRoutineDetail>(RABleModeDetail::class.java.classLoader)!!,
                parcel.readInt().let { flag ->
                    if (flag == 0) null
                    else parcel.readInt()
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RABleModeDetail?> {
            return arrayOfNulls(size)
        }
    }
}
