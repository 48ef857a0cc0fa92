/*
 * A routine card model that Gson fills from JSON through the serialized names, and that can also
 * be sent through an Android Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Optional values carry a leading 1/0 marker, and collections carry a
 * leading count.
 */
package com.miravo.ui.home.theraface.routine.model

import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.ui.home.goggles.routines.model.Track
import com.google.gson.annotations.SerializedName

data class TFRoutineCard(
	@SerializedName("title") val title: String = "",
	@SerializedName("baseCopy") val baseCopy: String = "",
	@SerializedName("cardId") val cardId: String = "",
	@SerializedName("cardImageUrl") val cardImageUrl: String = "",
	@SerializedName("displayTag") val displayTag: List<String> = emptyList(),
	@SerializedName("benefits") val benefits: List<String> = emptyList(),
	@SerializedName("treatmentArea") var treatmentArea: Set<String> = emptySet(),
	@SerializedName("treatmentAreaImageUrl") val treatmentAreaImage: String = "",
	@SerializedName("recommendedFrequency") var recommendedFrequency: String = "",
	@SerializedName("recommendedDuration") var recommendedDuration: String = "",
	@SerializedName("preparation") var preparationStep: TherafaceProtocolSteps? = null,
	@SerializedName("protocolSteps") var protocolSteps: List<TherafaceProtocolSteps> = emptyList(),
	@SerializedName("track") var track: Track? = null,
	var filterTags: TherafaceFilterTags = TherafaceFilterTags(),
	var serverSavedId: String? = null,
	) : BaseLibraryCardModel(),
	Parcelable {
	
	/**
	 * Reads in the same order as writeToParcel, so any field that is added or reordered must
	 * change in both places, or every later read takes the wrong data.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.createStringArrayList()!!,
		parcel.createStringArrayList()!!,
		mutableSetOf<String>().apply {
			// The count written by writeToParcel says how many strings follow. Null entries are
			// skipped, and repeats merge because the target is a set. For example, 2 then "A", "B"
			// gives {"A", "B"}.
			val size = parcel.readInt()
			repeat(size) {
				parcel.readString()?.let {
					add(it)
				}
			}
		},
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		if (parcel.readInt() == 0) {
			null
		} else {
			TherafaceProtocolSteps.CREATOR.createFromParcel(parcel)
		},
		mutableListOf<TherafaceProtocolSteps>().apply {
			// The count is followed by each step's own parcel data written inline, so each
			// createFromParcel call uses up exactly one step.
			val size = parcel.readInt()
			repeat(size) {
				add(TherafaceProtocolSteps.CREATOR.createFromParcel(parcel))
			}
		},
		if (parcel.readInt() == 0) {
			null
		} else {
			Track.CREATOR.createFromParcel(parcel)
		},
		TherafaceFilterTags.CREATOR.createFromParcel(parcel),
		parcel.readString()
	)
	
	fun hasPreparationStep() = preparationStep != null
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(baseCopy)
		parcel.writeString(cardId)
		parcel.writeString(cardImageUrl)
		parcel.writeStringList(displayTag)
		parcel.writeStringList(benefits)
		// The size goes first because writeStringList takes a List, not a Set, so the reader needs
		// the count to know how many strings to read.
		parcel.writeInt(treatmentArea.size)
		treatmentArea.forEach(parcel::writeString)
		parcel.writeString(treatmentAreaImage)
		parcel.writeString(recommendedFrequency)
		parcel.writeString(recommendedDuration)
		// A leading 1/0 marks whether the optional value follows
		if (preparationStep != null) {
			parcel.writeInt(1)
			preparationStep!!.writeToParcel(parcel, flags)
		} else parcel.writeInt(0)
		parcel.writeInt(protocolSteps.size)
		protocolSteps.forEach {
			it.writeToParcel(parcel, flags)
		}
		if (track != null) {
			parcel.writeInt(1)
			track!!.writeToParcel(parcel, flags)
		} else parcel.writeInt(0)
		// filterTags is non-null, so it is written with no presence marker, and the constructor
		// always reads it.
		filterTags.writeToParcel(parcel, flags)
		parcel.writeString(serverSavedId)
	}
	
	override fun describeContents() = 0
	
	/**
	 * Named CREATOR so that the companion is exposed as the static CREATOR field that Parcelable
	 * lookups expect.
	 */
	companion object CREATOR : Parcelable.Creator<TFRoutineCard> {
		override fun createFromParcel(parcel: Parcel) = TFRoutineCard(parcel)
		
		override fun newArray(size: Int) = arrayOfNulls<TFRoutineCard?>(size)
	}
}
