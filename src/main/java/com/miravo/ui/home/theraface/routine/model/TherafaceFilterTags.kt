/*
 * Carries four ordered sets of filter tags (time, benefit, area, treatment) and writes them into a
 * Parcel so they can pass between Android components. writeToParcel emits each set as its size
 * followed by its strings, and the parcel constructor reads them back in that same fixed order, so
 * the two must change together.
 */
package com.miravo.ui.home.theraface.routine.model

import android.os.Parcel
import android.os.Parcelable

data class TherafaceFilterTags(
    val timeTags: MutableSet<String> = linkedSetOf(),
    val benefitTags: MutableSet<String> = linkedSetOf(),
    val areaTags: MutableSet<String> = linkedSetOf(),
    val treatmentTags: MutableSet<String> = linkedSetOf()
) : Parcelable {
    /**
     * Each set is rebuilt as a LinkedHashSet so its order matches write order; a null string read
     * back is skipped, so a set can end up smaller than its stored size.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            LinkedHashSet<String>(size).apply {
                repeat(size) {
                    parcel.readString()?.let { this.add(it) }
                }
            }
        },
        parcel.readInt().let { size ->
            LinkedHashSet<String>(size).apply {
                repeat(size) {
                    parcel.readString()?.let { this.add(it) }
                }
            }
        },
        parcel.readInt().let { size ->
            LinkedHashSet<String>(size).apply {
                repeat(size) {
                    parcel.readString()?.let { this.add(it) }
                }
            }
        },
        parcel.readInt().let { size ->
            LinkedHashSet<String>(size).apply {
                repeat(size) {
                    parcel.readString()?.let { this.add(it) }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timeTags.size)
        timeTags.forEach { parcel.writeString(it) }
        parcel.writeInt(benefitTags.size)
        benefitTags.forEach { parcel.writeString(it) }
        parcel.writeInt(areaTags.size)
        areaTags.forEach { parcel.writeString(it) }
        parcel.writeInt(treatmentTags.size)
        treatmentTags.forEach { parcel.writeString(it) }
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable framework can find it; createFromParcel delegates to the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TherafaceFilterTags> {
        override fun createFromParcel(parcel: Parcel): TherafaceFilterTags {
            return TherafaceFilterTags(parcel)
        }

        override fun newArray(size: Int): Array<TherafaceFilterTags?> {
            return arrayOfNulls(size)
        }
    }
}
