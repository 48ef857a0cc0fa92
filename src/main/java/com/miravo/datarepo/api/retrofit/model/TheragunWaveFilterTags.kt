/*
 * Holds five sets of filter tags and writes them to a Parcel one set at a time, each as its size
 * followed by its strings. The CREATOR reads the sets back in the same order: time, benefit, body
 * part, activity, then treatment. Because of this, writeToParcel and createFromParcel must always
 * be changed together, or tags end up in the wrong set. Sets made with mutableSetOf drop
 * duplicates and keep insertion order, so tags come back in the order they were written.
 */
package com.miravo.datarepo.api.retrofit.model

import android.os.Parcel
import android.os.Parcelable

data class TheragunWaveFilterTags(
    val timeTags: MutableSet<String> = mutableSetOf(),
    val benefitTags: MutableSet<String> = mutableSetOf(),
    val bodyPartTags: MutableSet<String> = mutableSetOf(),
    val activityFilterTags: MutableSet<String> = mutableSetOf(),
    val treatmentFilterTags: MutableSet<String> = mutableSetOf()
) : Parcelable {
    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(timeTags.size)
        timeTags.forEach { dest.writeString(it) }
        dest.writeInt(benefitTags.size)
        benefitTags.forEach { dest.writeString(it) }
        dest.writeInt(bodyPartTags.size)
        bodyPartTags.forEach { dest.writeString(it) }
        dest.writeInt(activityFilterTags.size)
        activityFilterTags.forEach { dest.writeString(it) }
        dest.writeInt(treatmentFilterTags.size)
        treatmentFilterTags.forEach { dest.writeString(it) }
    }

    companion object CREATOR : Parcelable.Creator<TheragunWaveFilterTags> {
        override fun createFromParcel(parcel: Parcel): TheragunWaveFilterTags {
            // Reads one set as a count followed by that many strings, so a count of 2 consumes the
            // next two strings.
            val timeTags = mutableSetOf<String>().apply { repeat(parcel.readInt()) { add(parcel.readString()!!) } }
            val benefitTags = mutableSetOf<String>().apply { repeat(parcel.readInt()) { add(parcel.readString()!!) } }
            val bodyPartTags = mutableSetOf<String>().apply { repeat(parcel.readInt()) { add(parcel.readString()!!) } }
            val activityFilterTags = mutableSetOf<String>().apply { repeat(parcel.readInt()) { add(parcel.readString()!!) } }
            val treatmentFilterTags = mutableSetOf<String>().apply { repeat(parcel.readInt()) { add(parcel.readString()!!) } }

            return TheragunWaveFilterTags(
                timeTags, benefitTags, bodyPartTags, activityFilterTags, treatmentFilterTags
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TheragunWaveFilterTags>(size)
    }
}
