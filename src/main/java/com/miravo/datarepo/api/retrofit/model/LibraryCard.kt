/*
 * LibraryCard holds one library card, read from JSON by Gson and passed between Android components
 * as a Parcelable. Properties with @SerializedName take their JSON keys from the annotation, and
 * the rest are matched by their Kotlin names. The Parcelable support is written by hand:
 * writeToParcel writes every property in one fixed order, and Creator.createFromParcel reads them
 * back in that same order. CREATOR exposes that creator to the platform. Any property that is
 * added or reordered must change in both methods at the same position.
 */
package com.miravo.datarepo.api.retrofit.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.ui.home.goggles.routines.model.Track
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson can use it, and keys missing from the JSON then keep these defaults. The var properties
 * take part in the generated equals and hashCode, so changing one after a card is placed in a set
 * or map changes its hash.
 */
data class LibraryCard(
    @SerializedName("activityFilter") val activityFilter: List<String> = listOf(),
    @SerializedName("activities") val activities: List<String> = listOf(),
    @SerializedName("baseCopy") val baseCopy: String = "",
    @SerializedName("bioPosition") val bioPosition: String = "",
    @SerializedName("bodyPartLabel") val bodyPartLabel: String = "",
    @SerializedName("cardId") val cardId: String = "",
    @SerializedName("cardImageUrl") val cardImage: String? = null,
    @SerializedName("cardVideoCCURL") val cardVideoCCURL: String = "",
    @SerializedName("cardVideoThumbnailUrl") val cardVideoThumbnail: String? = null,
    @SerializedName("cardVideoTitle") val cardVideoTitle: String = "",
    @SerializedName("cardVideoURL") val cardVideoURL: String = "",
    @SerializedName("displayTag") val displayTag: List<String> = listOf(),
    @SerializedName("id") val id: String = "",
    @SerializedName("invisible") val invisible: Boolean = false,
    @SerializedName("protocolSteps") var protocolSteps: List<ProtocolSteps> = listOf(),
    @SerializedName("searchTerms") val searchTerms: List<String> = listOf(),
    @SerializedName("title") var title: String = "",
    @SerializedName("track") val track: Track? = null,
    @SerializedName("tag") var tag: List<String>? = null,
    @SerializedName("presetId") val presetId: Int = 0,
    @SerializedName("bodyPartImage") val bodyPartImage: String = "",
    @SerializedName("bodyPart") var bodyPart: Set<String> = setOf(),
    @SerializedName("benefits") var benefits: Set<String> = setOf(),
    val deepLink: String = "",
    val activityType: String = "",
    val activityName: String = "",
    val activityProvider: String = "",
    val theragunCardPreset: TheragunCardPreset? = null,
    var isAdded: Boolean = false,
    var breakPeriod: Int = 0,
    var presetPosition: Int = -1,
    var isRoutineChecked: Boolean = false,
    var filterTags: TheragunWaveFilterTags = TheragunWaveFilterTags(),
    var serverSavedId: String? = null
) : BaseLibraryCardModel(), Parcelable {

    // Each read here depends on the exact byte layout produced by writeToParcel below, so reading
    // a field out of order would shift every value after it.
    class Creator : Parcelable.Creator<LibraryCard> {

        override fun createFromParcel(parcel: Parcel): LibraryCard {
            val activityFilter = parcel.createStringArrayList()
            val activities = parcel.createStringArrayList()
            val baseCopy = parcel.readString()
            val bioPosition = parcel.readString()
            val bodyPartLabel = parcel.readString()
            val cardId = parcel.readString()
            val cardImage = parcel.readString()
            val cardVideoCCURL = parcel.readString()
            val cardVideoThumbnail = parcel.readString()
            val cardVideoTitle = parcel.readString()
            val cardVideoURL = parcel.readString()
            val displayTag = parcel.createStringArrayList()
            val id = parcel.readString()
            // Booleans travel as ints, and any nonzero value reads back as true.
            val invisible = parcel.readInt() != 0
            // The list is length-prefixed: the count comes first, then that many steps, each
            // decoded by ProtocolSteps.CREATOR.
            val protocolSteps = ArrayList<ProtocolSteps>().apply {
                repeat(parcel.readInt()) { add(ProtocolSteps.CREATOR.createFromParcel(parcel)) }
            }
            val searchTerms = parcel.createStringArrayList()
            val title = parcel.readString()
            // A leading int marks presence: 0 means no Track was written, and any other value
            // means its parcel data follows.
            val track = if (parcel.readInt() == 0) null else Track.CREATOR.createFromParcel(parcel)
            // createStringArrayList returns null when writeStringList was given null, so a null
            // tag is restored as null.
            val tag = parcel.createStringArrayList()
            val presetId = parcel.readInt()
            val bodyPartImage = parcel.readString()
            // mutableSetOf keeps insertion order, so the set comes back in the order it was
            // written, after an int count.
            val bodyPart = mutableSetOf<String>().apply {
                repeat(parcel.readInt()) { add(parcel.readString()) }
            }
            val benefits = mutableSetOf<String>().apply {
                repeat(parcel.readInt()) { add(parcel.readString()) }
            }
            val deepLink = parcel.readString()
            val activityType = parcel.readString()
            val activityName = parcel.readString()
            val activityProvider = parcel.readString()
            // The same presence flag as track, with the creator looked up through
            // kotlinx.parcelize.
            val theragunCardPreset = if (parcel.readInt() == 0) null else parcelableCreator<TheragunCardPreset>().createFromParcel(parcel)
            val isAdded = parcel.readInt() != 0
            val breakPeriod = parcel.readInt()
            val presetPosition = parcel.readInt()
            val isRoutineChecked = parcel.readInt() != 0
            // filterTags has no presence flag because the property is non-null and is always
            // written.
            val filterTags = TheragunWaveFilterTags.CREATOR.createFromParcel(parcel)
            val serverSavedId = parcel.readString()
            // Arguments are positional and must follow the constructor order; swapping two String
            // values would still compile but would put data in the wrong fields.
            return LibraryCard(
                activityFilter,
                activities,
                baseCopy,
                bioPosition,
                bodyPartLabel,
                cardId,
                cardImage,
                cardVideoCCURL,
                cardVideoThumbnail,
                cardVideoTitle,
                cardVideoURL,
                displayTag,
                id,
                invisible,
                protocolSteps,
                searchTerms,
                title,
                track,
                tag,
                presetId,
                bodyPartImage,
                bodyPart,
                benefits,
                deepLink,
                activityType,
                activityName,
                activityProvider,
                theragunCardPreset,
                isAdded,
                breakPeriod,
                presetPosition,
                isRoutineChecked,
                filterTags,
                serverSavedId
            )
        }

        override fun newArray(size: Int): Array<LibraryCard?> {
            return arrayOfNulls(size)
        }
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // For example, bodyPart = {"a", "b"} is written as the int 2 followed by "a" and "b", and
    // createFromParcel reads the 2 and then two strings.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(activityFilter)
        parcel.writeStringList(activities)
        parcel.writeString(baseCopy)
        parcel.writeString(bioPosition)
        parcel.writeString(bodyPartLabel)
        parcel.writeString(cardId)
        parcel.writeString(cardImage)
        parcel.writeString(cardVideoCCURL)
        parcel.writeString(cardVideoThumbnail)
        parcel.writeString(cardVideoTitle)
        parcel.writeString(cardVideoURL)
        parcel.writeStringList(displayTag)
        parcel.writeString(id)
        parcel.writeInt(if (invisible) 1 else 0)
        // Steps are written back to back with no per-item null flag, so the reader expects exactly
        // this many entries.
        parcel.writeInt(protocolSteps.size)
        protocolSteps.onEach { it.writeToParcel(parcel, flags) }
        parcel.writeStringList(searchTerms)
        parcel.writeString(title)
        // Writes 0 for a null track, or 1 followed by its data; this matches the check in
        // createFromParcel.
        if (track == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            track.writeToParcel(parcel, flags)
        }
        // tag is nullable, and writeStringList records null distinctly from an empty list.
        parcel.writeStringList(tag)
        parcel.writeInt(presetId)
        parcel.writeString(bodyPartImage)
        parcel.writeInt(bodyPart.size)
        bodyPart.forEach { parcel.writeString(it) }
        parcel.writeInt(benefits.size)
        benefits.forEach { parcel.writeString(it) }
        parcel.writeString(deepLink)
        parcel.writeString(activityType)
        parcel.writeString(activityName)
        parcel.writeString(activityProvider)
        if (theragunCardPreset == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            theragunCardPreset.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isAdded) 1 else 0)
        parcel.writeInt(breakPeriod)
        parcel.writeInt(presetPosition)
        parcel.writeInt(if (isRoutineChecked) 1 else 0)
        // This is written with no flag, to match the unconditional read in createFromParcel.
        filterTags.writeToParcel(parcel, flags)
        parcel.writeString(serverSavedId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryCard> = LibraryCard.Creator()
    }
}
