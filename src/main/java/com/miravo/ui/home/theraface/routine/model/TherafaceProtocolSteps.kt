/*
 * Holds one step of a Theraface routine protocol, filled from JSON by Gson and passed between
 * Android components as a Parcelable. The step-type checks compare stepType without regard to
 * case. writeToParcel and createFromParcel must agree field for field: strings follow constructor
 * order, each nullable Int is a presence flag then the value, and the Boolean is 0 or 1. Adding or
 * moving a field means changing both methods together.
 */
package com.miravo.ui.home.theraface.routine.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Some JSON keys map to properties with other names, such as "mainImageUrl" to imageUrl and
 * "percussiveAttachmentValue" to percussiveSpeed; isWrongAttachmentData has no annotation, so Gson
 * matches it by its own name.
 */
data class TherafaceProtocolSteps(
    @SerializedName("name")  var name: String,
    @SerializedName("tipTitle") var tipTitle: String? = null,
    @SerializedName("tipDescription") var tipDescription: String? = null,
    @SerializedName("videoUrl") var videoUrl: String? = null,
    @SerializedName("mainImageUrl") var imageUrl: String? = null,
    @SerializedName("numberOfSeconds") var numberOfSeconds: Int? = null,
    @SerializedName("title") var cleansingStepTitle: String? = null,
    @SerializedName("stepType") val stepType: String? = null,
    @SerializedName("percussiveAttachment") var percussiveAttachment:String? = null,
    @SerializedName("percussiveAttachmentValue") var percussiveSpeed: Int? = null,
    @SerializedName("smartAttachment") var smartAttachment: String? = null,
    @SerializedName("smartAttachmentValue") var smartSpeed:Int? = null,
    @SerializedName("iconImageUrl") var cleansingStepIconUrl: String? = "",
    @SerializedName("smallScreenVideoUrl") var preparationStepSmallScreenVideoUrl: String? = null,
    var isWrongAttachmentData: Boolean = false
): Parcelable {
    fun isAttachmentChangeStep(): Boolean{
        // A null stepType gives false through the elvis operator; "attachment CHANGE" also matches
        // because case is ignored.
        return stepType?.equals("Attachment change", true) ?: false
    }

    fun isCleansingStep(): Boolean{
        return stepType?.equals("Cleansing", true) ?: false
    }

    /**
     * True for either of the two types above, so a Blue LED only step gives false.
     */
    fun isAttachmentChangeOrCleansingStep(): Boolean{
        return isAttachmentChangeStep() || isCleansingStep()
    }

    fun isBlueLEDOnlyStep(): Boolean {
        return stepType?.equals("Blue LED only", ignoreCase = true) ?: false
    }

    /**
     * The step's smart attachment name, as held in the player's user-managed attachments.
     */
    fun addIfClipApplied(): String? = smartAttachment

    companion object CREATOR : Parcelable.Creator<TherafaceProtocolSteps> {
        /**
         * Arguments are evaluated left to right, so the reads follow the order writeToParcel wrote
         * them. For a nullable Int, the first readInt is the flag; the value is read only when the
         * flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): TherafaceProtocolSteps {
            return TherafaceProtocolSteps(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TherafaceProtocolSteps?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(tipTitle)
        parcel.writeString(tipDescription)
        parcel.writeString(videoUrl)
        parcel.writeString(imageUrl)
        // Nullable ints are written as a presence flag followed by the value
        if (numberOfSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(numberOfSeconds!!)
        }
        parcel.writeString(cleansingStepTitle)
        parcel.writeString(stepType)
        parcel.writeString(percussiveAttachment)
        // For example, a percussiveSpeed of 3 writes 1 then 3, while null writes only 0.
        if (percussiveSpeed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(percussiveSpeed!!)
        }
        parcel.writeString(smartAttachment)
        if (smartSpeed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(smartSpeed!!)
        }
        parcel.writeString(cleansingStepIconUrl)
        parcel.writeString(preparationStepSmallScreenVideoUrl)
        // Stored as 1 for true and 0 for false; createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isWrongAttachmentData) 1 else 0)
    }
}
