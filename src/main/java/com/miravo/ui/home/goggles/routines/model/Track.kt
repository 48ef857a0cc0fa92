/*
 * Carries one audio track both as a Gson model keyed by the SerializedName fields and as a
 * hand-written Parcelable. writeToParcel and createFromParcel must keep the same field order,
 * because the parcel stores positions only, not names.
 */
package com.miravo.ui.home.goggles.routines.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The audio track of a library card; duration is in milliseconds.
 */
data class Track(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("genre") val genre: String = "",
    @SerializedName("subGenre") val subGenre: String = "",
    @SerializedName("duration") val duration: Long = 0,
    @SerializedName("audioAssetUrl") val audioAssetUrl: String = "",
    @SerializedName("closeCaptionUrl") val closeCaptionUrl: String = "",
    @SerializedName("thumbnailImage") val thumbnailImage: String? = null
) : Parcelable {

    /**
     * This order is the contract with createFromParcel: seven strings and one long, with duration
     * in fifth place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(genre)
        parcel.writeString(subGenre)
        parcel.writeLong(duration)
        parcel.writeString(audioAssetUrl)
        parcel.writeString(closeCaptionUrl)
        parcel.writeString(thumbnailImage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Track> {
        /**
         * orEmpty turns a null read into an empty string for the non-null fields. Only
         * thumbnailImage keeps null, matching its nullable type.
         */
        override fun createFromParcel(parcel: Parcel): Track = Track(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readLong(),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString()
        )

        /**
         * Every array slot starts as null.
         */
        override fun newArray(size: Int): Array<Track?> = arrayOfNulls(size)
    }
}
