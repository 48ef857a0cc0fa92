/*
 * Holds one protocol step, which is read from JSON and passed between Android components as a
 * Parcelable. Two fields take their JSON keys from SerializedName. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Booleans are stored as
 * 1/0 ints, and the nullable set and preset are each preceded by a presence flag.
 * getVideoUrlForStep chooses the step's video using the default device known to DeviceRepo.
 */
package com.miravo.datarepo.api.retrofit.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.DeviceRepo
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashSet

data class ProtocolSteps(
	var name:String,
	val stepDescription: String = "",
	var tipTitle: String? = "",
	var tipDescription: String? = "",
	val stretchStep: Boolean,
	var attachmentChange: Boolean = false,
	@SerializedName("mainImageUrl")
	val mainImage: String? = null,
	var videoUrl: String? = null,
	var overrideVideoUrl: String? = null,
	@SerializedName("overrideDevice")
	var overrideVideoForDevice: Set<String>? = null,
	var speed: Int,
	var minSpeed: Int,
	var maxSpeed: Int,
	var minForce: Int,
	var maxForce: Int,

	var numberOfSeconds: Int,
	var attachment: String,
	var bodyPart: String? = null,
	var grip: String,
	var movement: String,

	var theragunProtocolStepPreset: TheragunProtocolStepPreset? = null,
	var ledEnabled: Boolean = false,
	var vibration: Int = 0,

	// temperature
	var cold: Int = 0,
	var heat: Int = 0,

	var breathingStartTime: Int = 3,
	var breathingEndTime: Int = 5 * 60 + 4,
	var inhaleTime: Int = 5,
	var inhaleHold: Int = 0,
	var exhaleTime: Int = 5,
	var exhaleHold: Int = 0
): Parcelable{

	/**
	 * Returns overrideVideoUrl only when it is non-empty and the current device model id appears
	 * in overrideVideoForDevice; in every other case it returns videoUrl.
	 */
	fun getVideoUrlForStep(): String?{
		if(overrideVideoUrl.isNullOrEmpty()) return videoUrl

		// the override video only applies to the listed device models
		if(overrideVideoForDevice?.contains(DeviceRepo.lastKnowDefaultDevice?.details?.deviceModelId ?: "other") == true){
			return overrideVideoUrl
		}

		return videoUrl
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(stepDescription)
		parcel.writeString(tipTitle)
		parcel.writeString(tipDescription)
		// Booleans are written as 1 or 0 and read back with != 0.
		parcel.writeInt(if(stretchStep) 1 else 0)
		parcel.writeInt(if(attachmentChange) 1 else 0)
		parcel.writeString(mainImage)
		parcel.writeString(videoUrl)
		parcel.writeString(overrideVideoUrl)

		// Writes 0 for null; otherwise writes 1, then the size, then each string. For example,
		// {"a","b"} is written as 1, 2, "a", "b".
		overrideVideoForDevice.let{
			if(it == null)parcel.writeInt(0)
			else{
				parcel.writeInt(1)
				parcel.writeInt(it.size)
				it.forEach(parcel::writeString)
			}
		}
		parcel.writeInt(speed)
		parcel.writeInt(minSpeed)
		parcel.writeInt(maxSpeed)
		parcel.writeInt(minForce)
		parcel.writeInt(maxForce)
		parcel.writeInt(numberOfSeconds)
		parcel.writeString(attachment)
		parcel.writeString(bodyPart)
		parcel.writeString(grip)
		parcel.writeString(movement)

		// The preset writes its fields inline after a presence flag, so the reader must call the
		// preset creator at exactly this position.
		theragunProtocolStepPreset.let{
			if(it == null)parcel.writeInt(0)
			else{
				parcel.writeInt(1)
				it.writeToParcel(parcel, flags)
			}
		}

		parcel.writeInt(if(ledEnabled) 1 else 0)
		parcel.writeInt(vibration)
		parcel.writeInt(cold)
		parcel.writeInt(heat)
		parcel.writeInt(breathingStartTime)
		parcel.writeInt(breathingEndTime)
		parcel.writeInt(inhaleTime)
		parcel.writeInt(inhaleHold)
		parcel.writeInt(exhaleTime)
		parcel.writeInt(exhaleHold)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ProtocolSteps> {
		override fun createFromParcel(parcel: Parcel): ProtocolSteps {
			// Arguments are positional and must follow the constructor and writeToParcel order
			// exactly. The five non-null strings are asserted with !!, which throws if a null
			// string was read.
			return ProtocolSteps(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt().let{
					if(it == 0) null
					else{
						// a null marker is followed by the element count and the elements
						val size = parcel.readInt()
						// A LinkedHashSet keeps the elements in the order they were written.
						LinkedHashSet<String>(size).apply{
							repeat(size){ add(parcel.readString()!!) }
						}
					}
				},
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt().let{ if(it == 0) null else parcelableCreator<TheragunProtocolStepPreset>().createFromParcel(parcel) },
				parcel.readInt() != 0,
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt()
			)
		}

		/**
		 * Returns an array of nulls of the requested size for the framework to fill.
		 */
		override fun newArray(size: Int): Array<ProtocolSteps?> {
			return arrayOfNulls(size)
		}
	}
}
