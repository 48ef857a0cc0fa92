/*
 * Holds one saved or shared routine entry read from JSON and passes it between Android components
 * as a Parcelable. writeToParcel and createFromParcel must handle id, name, settings and shared in
 * the same order, and Settings writes and reads its own part of the stream inline.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SavedShareModel(
    @SerializedName("id")
    var id: Int? =null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("settings")
    var settings: Settings? = null,
    @SerializedName("shared")
    var shared: Boolean =false
) :Parcelable{

    /**
     * For id 5 the parcel gets 1 then 5; for a null id only 0 is written, so the reader must read
     * no id value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        val settings = this.settings
        if (settings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            settings.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (shared) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SavedShareModel> {
        /**
         * Kotlin evaluates these arguments left to right, so each read consumes the stream in the
         * order writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): SavedShareModel {
            return SavedShareModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) Settings.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SavedShareModel?> {
            return arrayOfNulls(size)
        }
    }
}
