/*
 * Carries a pair of strings through an Android Parcel. writeToParcel writes name and then value,
 * and Creator.createFromParcel reads them back in that same order to rebuild the pair.
 */
package com.miravo.ui.home.goggles.session.model

import android.os.Parcel
import android.os.Parcelable

data class MoreDetailModel(val name: String, val value: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreDetailModel> = Creator()
    }

    class Creator : Parcelable.Creator<MoreDetailModel> {
        override fun createFromParcel(parcel: Parcel): MoreDetailModel {
            // The reads follow the write order, name first and then value. A null read from the
            // parcel throws a NullPointerException at !!.
            return MoreDetailModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MoreDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
