/*
 * Declares a Parcelable shell whose parcel form is a single marker int. It also nests two
 * @Parcelize data classes, one holding a user ID and one holding an access token with its
 * expiration time. Unparcelling the outer class returns a new empty instance.
 */
package com.miravo.datarepo.prefrences.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class UserAuthDetail() : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Parcelize
    data class Detail(
        var userId: String?,
        var chinaAuthDetail: ChinaAuthDetail?
    ) : Parcelable

    @Parcelize
    data class ChinaAuthDetail(
        var accessToken: String?,
        var accessTokenExpirationTime: Long?
    ) : Parcelable

    companion object CREATOR : Parcelable.Creator<UserAuthDetail> {
        override fun createFromParcel(parcel: Parcel): UserAuthDetail {
            // Reads back the lone marker so the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return UserAuthDetail()
        }

        override fun newArray(size: Int): Array<UserAuthDetail?> {
            return arrayOfNulls(size)
        }
    }

}
