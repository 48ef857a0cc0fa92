/*
 * Holds a questionnaire's answers as optional string lists plus one string. Gson maps the answers
 * to JSON through the SerializedName keys, and Parcelable carries them between Android components.
 */
package com.miravo.ui.onboarding.questionflow.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WAPModel(
    @SerializedName("activities") var activities: List<String>? = null,
    @SerializedName("pains") var pains: List<String>? = null,
    @SerializedName("wellness") var wellness: List<String>? = null,
    @SerializedName("skincareGoals") var skincareGoals: List<String>? = null,
    @SerializedName("primaryAreas") var primaryAreas: List<String>? = null,
    @SerializedName("skinLook") var skinLook: List<String>? = null,
    @SerializedName("skincareFocusTime") var skincareFocusTime: String? = null
) : Parcelable {
    /**
     * The fields are read in exactly the order writeToParcel writes them. Reordering either side
     * would shift the values into the wrong fields.
     */
    constructor(source: Parcel) : this(
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.readString()
    )

    /**
     * Returning 0 declares that no file descriptors are packed in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null list is written as null and comes back as null through createStringArrayList. An
     * empty list comes back empty, so null and empty stay distinct.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeStringList(activities)
            writeStringList(pains)
            writeStringList(wellness)
            writeStringList(skincareGoals)
            writeStringList(primaryAreas)
            writeStringList(skinLook)
            writeString(skincareFocusTime)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WAPModel> = object : Parcelable.Creator<WAPModel> {
            override fun createFromParcel(source: Parcel): WAPModel {
                return WAPModel(source)
            }

            override fun newArray(size: Int): Array<WAPModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
