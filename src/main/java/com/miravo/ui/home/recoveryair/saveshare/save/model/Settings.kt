/*
 * Models saved settings as a tree, Settings → Preferences → ZoneDetail (a list of Zone) plus an
 * optional CycleDetail. Gson maps the tree to JSON through the SerializedName keys, and Android
 * Parcel carries it between components. Each level's writeToParcel appends its own fields in a
 * fixed order and calls the child's writeToParcel in place. Each Creator reads back in that same
 * order and calls the child's CREATOR at the matching point, so writer and reader must change
 * together. Nullable values are preceded by an int presence flag, and lists by their size.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("duration") var duration: Int = 0,
    @SerializedName("pressure") var pressure: Int = 0,
    @SerializedName("mode") var mode: String = "",
    @SerializedName("preferences") var preferences: Preferences = Preferences()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(duration)
        parcel.writeInt(pressure)
        parcel.writeString(mode)
        // Preferences is non-null, so it is written inline with no presence flag, and the reader
        // calls Preferences.CREATOR at this same position.
        preferences.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Settings> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads consume the parcel in
         * the order writeToParcel wrote it. The !! relies on mode being a non-null String when it
         * was written.
         */
        override fun createFromParcel(parcel: Parcel): Settings = Settings(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            Preferences.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Settings> = Creator()
    }

    data class Preferences(
        @SerializedName("holdTime") var holdTime: Int = 0,
        @SerializedName("isPretreatmentEnabled") var isPretreatmentEnabled: Boolean? = null,
        @SerializedName("releaseTime") var releaseTime: Int = 0,
        @SerializedName("timeOff") var timeOff: Int? = null,
        @SerializedName("totalTime") var totalTime: Int? = null,
        @SerializedName("zoneDetail") var zoneDetail: ZoneDetail = ZoneDetail(),
        @SerializedName("cycleDetail") var cycleDetail: CycleDetail? = null
    ) : Parcelable {

        // Each nullable value is preceded by a presence flag (0 = null, 1 = present).
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(holdTime)
            // Example: false writes flag 1 then 0, true writes 1 then 1, and null writes only the
            // flag 0.
            parcel.writeInt(if (isPretreatmentEnabled == null) 0 else 1)
            isPretreatmentEnabled?.let { parcel.writeInt(if (it) 1 else 0) }
            parcel.writeInt(releaseTime)
            parcel.writeInt(if (timeOff == null) 0 else 1)
            timeOff?.let { parcel.writeInt(it) }
            parcel.writeInt(if (totalTime == null) 0 else 1)
            totalTime?.let { parcel.writeInt(it) }
            zoneDetail.writeToParcel(parcel, flags)
            parcel.writeInt(if (cycleDetail == null) 0 else 1)
            // When cycleDetail is null, only the 0 flag is written, and none of its three fields
            // follow.
            cycleDetail?.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        class Creator : Parcelable.Creator<Preferences> {
            /**
             * For each flagged field, takeIf turns a 0 flag into null, and the let is then
             * skipped. No value is read, which matches the writer writing nothing after a 0 flag.
             * Example: the ints 0 then 7 for timeOff give null, and 7 is read as totalTime's flag.
             */
            override fun createFromParcel(parcel: Parcel): Preferences = Preferences(
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                ZoneDetail.CREATOR.createFromParcel(parcel),
                parcel.readInt().takeIf { it != 0 }?.let { CycleDetail.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int): Array<Preferences?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Preferences> = Creator()
        }

        data class ZoneDetail(
            @SerializedName("isInterfaceLocked") var isInterfaceLocked: Boolean = false,
            @SerializedName("isNegativePressure") var isNegativePressure: Boolean = false,
            @SerializedName("zones") var zones: List<Zone> = emptyList()
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isInterfaceLocked) 1 else 0)
                parcel.writeInt(if (isNegativePressure) 1 else 0)
                // The count goes ahead of the elements so the reader knows how many Zone records
                // to read. An empty list writes just 0.
                parcel.writeInt(zones.size)
                zones.forEach { it.writeToParcel(parcel, flags) }
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<ZoneDetail> {
                override fun createFromParcel(parcel: Parcel): ZoneDetail = ZoneDetail(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    mutableListOf<Zone>().apply {
                        // The count is read once, before any Zone is read. Each pass then reads
                        // one Zone's three ints in turn.
                        repeat(parcel.readInt()) {
                            add(Zone.CREATOR.createFromParcel(parcel))
                        }
                    }
                )

                override fun newArray(size: Int): Array<ZoneDetail?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ZoneDetail> = Creator()
            }

            data class Zone(
                @SerializedName("isEnabled") var isEnabled: Boolean = false,
                @SerializedName("pressure") var pressure: Int = 0,
                @SerializedName("zoneId") var zoneId: Int = 0
            ) : Parcelable {

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Booleans travel as 1 or 0. The reader treats any non-zero int as true.
                    parcel.writeInt(if (isEnabled) 1 else 0)
                    parcel.writeInt(pressure)
                    parcel.writeInt(zoneId)
                }

                override fun describeContents(): Int = 0

                class Creator : Parcelable.Creator<Zone> {
                    override fun createFromParcel(parcel: Parcel): Zone = Zone(
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt()
                    )

                    /**
                     * The array slots start as null, and the caller fills them.
                     */
                    override fun newArray(size: Int): Array<Zone?> = arrayOfNulls(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Zone> = Creator()
                }
            }
        }

        data class CycleDetail(
            @SerializedName("cycle") var cycle: String = "",
            @SerializedName("flowFrequency") var flowFrequency: Int = 0,
            @SerializedName("isolationZone") var isolationZone: String = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Both strings are non-null Kotlin Strings, which the !! reads in the Creator
                // below depend on.
                parcel.writeString(cycle)
                parcel.writeInt(flowFrequency)
                parcel.writeString(isolationZone)
            }

            override fun describeContents(): Int = 0

            class Creator : Parcelable.Creator<CycleDetail> {
                override fun createFromParcel(parcel: Parcel): CycleDetail = CycleDetail(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<CycleDetail?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CycleDetail> = Creator()
            }
        }
    }
}
