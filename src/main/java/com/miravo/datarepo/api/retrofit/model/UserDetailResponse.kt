/*
 * Models for a user-detail reply, with JSON keys bound by Gson's SerializedName. Response wraps
 * Data, which holds the user's profile fields plus lists of entitlements, devices and events,
 * device attachments and routine preferences. A DevicesItem can hold its own list of
 * DeviceCollectionResponse entries. RoutinePreferences, Event and Event.Metadata are also
 * Parcelable, so they can be passed through Android bundles.
 */
package com.miravo.datarepo.api.retrofit.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Has no members of its own and only acts as the scope for the nested models, which are referenced
 * as UserDetailResponse.Data and so on.
 */
class UserDetailResponse {
  /**
   * Every parameter has a default, so Kotlin generates a no-argument constructor. The ids stay
   * null when absent, while the string fields start as empty strings.
   */
  data class DeviceCollectionResponse(
    @SerializedName("manufacturer_id") val manufacturerId: Int?  =null,
    @SerializedName("mac_address") val macAddress: String? = "",
    @SerializedName("uuid") val uuid: String? = "",
    @SerializedName("therabody_model_id") val modelId: Int? = null,
    @SerializedName("mcu_id") val mcuId: Int? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("firmware_version") val firmwareVersion: String? = ""


  )
  /**
   * entitlements, devices, deviceAttachments and routinePreferences have no defaults, so Kotlin
   * generates no no-argument constructor here. When Gson builds this class it then allocates it
   * without running the constructor, and defaults such as email = "" or events = ArrayList() are
   * not applied for missing keys. isGogglesHRCollectionEnable is a nullable var, so null stays
   * distinct from an explicit false.
   */
  data class Data(
    @SerializedName("entitlements") val entitlements: List<EntitlementsItem>?,
    @SerializedName("devices") val devices: List<DevicesItem>?,
    @SerializedName("name") val name: String? = "",
    @SerializedName("phone_number") val phoneNumber: String? = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("current_country") val current_country: String? = "",
    @SerializedName("is_hr_collection_supported") val isHrCollectionSupported: Boolean = false,
    @SerializedName("is_presets_for_ftu") val isPresetsFtuDone: Boolean = false,
    @SerializedName("preferred_locale") val preferredLocale: String? = "",
    @SerializedName("device_attachments") val deviceAttachments: DeviceAttachments?,
    @SerializedName("routine_preferences") val routinePreferences: RoutinePreferences?,
    @SerializedName("is_device_manage_for_ftu") val isDeviceManageForFtuDone: Boolean = false,
    @SerializedName("goggles_hr_data_collection") var isGogglesHRCollectionEnable: Boolean? = null,
    @SerializedName("gender") val gender: Int = 0,
    @SerializedName("events") val events: List<Event> = ArrayList(),
    @SerializedName("nps_popup_date") val npsPopupDate: String? = "",
    @SerializedName("nps_popup_count") val npsPopupCount: Int? = 0,
    @SerializedName("created_at") val createdAt:String = ""
  )

  /**
   * The JSON key "devices" maps to deviceCollection, so one device entry can nest further devices.
   * "therabody_model_id" becomes productCode here but modelId in DeviceCollectionResponse.
   * deviceCollection has no default, so Gson skips the constructor defaults here as it does for
   * Data.
   */
  data class DevicesItem(
    @SerializedName("phone_type") val phoneType: String = "",
    @SerializedName("device_name") val deviceName: String = "",
    @SerializedName("updated_at") val updatedAt: String = "",
    @SerializedName("mac_address") val macAddress: String? = "",
    @SerializedName("uuid") val uuid: String? = "",
    @SerializedName("os_version") val osVersion: String = "",
    @SerializedName("model") val model: String = "",
    @SerializedName("id") val id: String? = "",
    @SerializedName("firmware_version") val firmwareVersion: String? = "",
    @SerializedName("is_default") val isDefault: Boolean = false,
    @SerializedName("routine_preference_mode") val routinePreferenceMode: String? = null,
    @SerializedName("collection_id") val collectionId: String? = "",
    @SerializedName("devices") val deviceCollection: ArrayList<DeviceCollectionResponse>?,
    @SerializedName("manufacturer_id") val manufacturerId: Int = 0,
    @SerializedName("mcu_id") val mcuId: Int = 0,
    @SerializedName("therabody_model_id") val productCode: Int = 0,
    @SerializedName("language") var language: String? = null,
    @SerializedName("app_version") var appVersion: String = ""
  )

  /**
   * data has no default, so the envelope is built without running its constructor either.
   */
  data class Response(
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String = ""
  )

  /**
   * Parcelize generates the Parcel write and read code from these constructor properties. Every
   * property is a var with a default, so instances can be created empty and edited in place: the
   * break periods default to 3, and the stretch, theramind and routine-audio flags default to
   * true.
   */
  @Parcelize
  data class RoutinePreferences(
    @SerializedName("stretch_enabled") var stretchEnabled: Boolean = true,
    @SerializedName("break_period_enabled") var breakPeriodEnabled: Boolean = false,
    @SerializedName("break_period_duration") var breakPeriodDuration: Int = 3,
    @SerializedName("sound_enabled") var soundEnabled: Boolean = false,
    @SerializedName("vibration_enabled") var vibrationEnabled: Boolean = false,
    @SerializedName("ftuf_completed") var ftufCompleted: Boolean = false,
    @SerializedName("theramind_enabled") var theramindEnabled: Boolean = true,
    @SerializedName("theraface_break_period_duration") var therafaceBreakPeriodDuration: Int = 3,
    @SerializedName("theraface_break_period_enabled") var therafaceBreakPeriodEnabled: Boolean = false,
    @SerializedName("theraface_sound_enabled") var therafaceSoundEnabled: Boolean = false,
    @SerializedName("theraface_vibration_enabled") var therafaceVibrationEnabled: Boolean = false,
    @SerializedName("theraface_routine_audio_enabled") var therafaceRoutineAudioEnabled: Boolean = true
  ) : Parcelable

  data class EntitlementsItem(
    @SerializedName("entitlement") val entitlement: String = "",
    @SerializedName("status") val status: Boolean = false
  )

  /**
   * Both parameters default to empty nested objects. When Gson uses the generated no-argument
   * constructor, a missing "recoveryair" or "theragun" key therefore yields an instance with no
   * attachments and an empty primary.
   */
  data class DeviceAttachments(
    @SerializedName("recoveryair") val recoveryair: Recoveryair = Recoveryair(),
    @SerializedName("theragun") val theragun: Theragun = Theragun()
  ) {
    data class Recoveryair(
      @SerializedName("attachments") val attachments: List<String> = listOf(),
      @SerializedName("primary") val primary: String = ""
    )

    data class Theragun(
      @SerializedName("attachments") val attachments: List<String> = listOf(),
      @SerializedName("primary") val primary: String = ""
    )
  }

  /**
   * metadata is written into the Parcel with the event, which is why Metadata is itself
   * Parcelize-annotated. isActive is a var defaulting to true.
   */
  @Parcelize
  data class Event(
    @SerializedName("event_id") val eventId: Int = 0,
    @SerializedName("is_active") var isActive: Boolean = true,
    @SerializedName("metadata") val metadata: Metadata = Metadata(),
    @SerializedName("start_date") val startDate: String = ""
  ):Parcelable{

    @Parcelize
    data class Metadata(
      @SerializedName("user_target") val userTarget: String = ""
    ) : Parcelable
  }

}
