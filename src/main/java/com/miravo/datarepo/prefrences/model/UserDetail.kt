/*
 * Holds a user's profile and preference fields as a Parcelable data class with a hand-written
 * parcel format. It can also hand itself to PrefManager for storage. The secondary constructor and
 * writeToParcel must use the same field order and encoding. isEligibleForShowDialog compares
 * createdAt against an event's startDate.
 */
package com.miravo.datarepo.prefrences.model

import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.utils.apiDateFormatToDate
import kotlinx.parcelize.parcelableCreator

/**
 * Active events always give false. For an inactive event, target "old" needs createdAt earlier
 * than the event's startDate, and "new" needs it later, so equal timestamps fail both. Any other
 * target gives true. If createdAt does not parse to a date, the result is false.
 */
fun UserDetail.isEligibleForShowDialog(event: UserDetailResponse.Event): Boolean {
  return if(!event.isActive){
    when(event.metadata.userTarget){
     "old" ->{
      createdAt.apiDateFormatToDate()?.before(event.startDate.apiDateFormatToDate()) ?: false
     }
     "new" ->{
      createdAt.apiDateFormatToDate()?.after(event.startDate.apiDateFormatToDate()) ?: false
     }
     else ->{
      true
     }
    }
  }
  else{
    false
  }
}

/**
 * With all defaults, UserDetail() builds a blank user whose garmentPreference and primaryGarment
 * both start as "Recovery Boots".
 */
data class UserDetail(
    var email: String = "",
     var phoneNumber: String = "",
     var name: String = "",
    var isSocialSignIn: Boolean = false,
     var userId: String = "",
     var countryCode: String? = "",
    var current_country: String? = "",
    var isHrCollectionSupported: Boolean = false,
    var isDeviceManageForFtuDone: Boolean = false,
    var isPresetsFtuDone: Boolean = false,
    var preferredLocale: String? = "",
    var attachmentPreference: List<String> = emptyList(),
    var garmentPreference: List<String> = listOf("Recovery Boots"),
    var routinePreferences: UserDetailResponse.RoutinePreferences = UserDetailResponse.RoutinePreferences(),
    var primaryGarment: String = "Recovery Boots",
    var isGogglesHRCollectionEnable: Boolean? = null,
    var isApwQuestionsAnswered: Boolean? = null,
    var isSkinCareQuestionsAnswered: Boolean? = null,
    var gender: Int? = 0,
    var userEvent: List<UserDetailResponse.Event> = emptyList(),
    var npsPopupDate: String? = "",
    var npsPopupCount: Int? = 0,
    var createdAt: String = "",
) :
    Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering one side alone
     * shifts every later read. Each !! throws if the parcel holds null for that string or list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcelableCreator<UserDetailResponse.RoutinePreferences>().createFromParcel(parcel),
        parcel.readString()!!,
        if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if(parcel.readInt() != 0) parcel.readInt() else null,
        mutableListOf<UserDetailResponse.Event>().apply {
            // The count written before the events says how many Event objects follow; a count of 0
            // leaves the list empty.
            val len = parcel.readInt()
            for (i in 0 until len) {
                add(parcelableCreator<UserDetailResponse.Event>().createFromParcel(parcel))
            }
        },
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!
    )

    /**
     * Nullable Booleans and Ints are written as a presence int followed by the value. For example,
     * null writes just 0, true writes 1 then 1, and gender 2 writes 1 then 2.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        parcel.writeString(name)
        parcel.writeInt(if (isSocialSignIn) 1 else 0)
        parcel.writeString(userId)
        parcel.writeString(countryCode)
        parcel.writeString(current_country)
        parcel.writeInt(if (isHrCollectionSupported) 1 else 0)
        parcel.writeInt(if (isDeviceManageForFtuDone) 1 else 0)
        parcel.writeInt(if (isPresetsFtuDone) 1 else 0)
        parcel.writeString(preferredLocale)
        parcel.writeStringList(attachmentPreference)
        parcel.writeStringList(garmentPreference)
        // This is written with no presence flag, so the reader always calls the RoutinePreferences
        // creator at this point.
        routinePreferences.writeToParcel(parcel, flags)
        parcel.writeString(primaryGarment)
        isGogglesHRCollectionEnable?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        isApwQuestionsAnswered?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        isSkinCareQuestionsAnswered?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        gender?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // The size prefix tells the parcel constructor how many events to read back.
        parcel.writeInt(userEvent.size)
        userEvent.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeString(npsPopupDate)

        npsPopupCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hands this whole object to PrefManager.putObject under KEYS.USER_DETAIL.
     */
    fun setPrefData() = PrefManager.putObject(PrefManager.KEYS.USER_DETAIL, this)

    val firstName: String
        get() {
            // Splits on single spaces and takes the first piece, so "Ana Lopez" gives "Ana". split
            // always returns at least one piece, so an empty name or a leading space gives an
            // empty first name.
            return name.split(" ").getOrNull(0) ?: name
        }


    /**
     * The named companion CREATOR serves as the Parcelable creator and delegates to the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<UserDetail> {
        override fun createFromParcel(parcel: Parcel): UserDetail {
            return UserDetail(parcel)
        }

        override fun newArray(size: Int): Array<UserDetail?> {
            return arrayOfNulls(size)
        }
    }
}
