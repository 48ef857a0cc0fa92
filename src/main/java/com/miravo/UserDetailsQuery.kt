/*
 * Describes one GraphQL query that takes a required timezone and an optional push flag and fetches
 * the user's profile, devices, events, actions, onboarding state, routine settings and attachment
 * preferences in a single request. The query object gives the library its identifier, text and
 * name from the companion. It writes its own variables through the variables adapter and names the
 * response adapter that builds a Data tree. The nested data classes mirror the document's
 * selection set field by field, down to the devices nested under each user device.
 */
package com.miravo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.adapter.UserDetailsQuery_ResponseAdapter
import com.miravo.adapter.UserDetailsQuery_VariablesAdapter
import com.miravo.selections.UserDetailsQuerySelections

/**
 * timezone is required and is passed to both the user and userEvent fields. isPushEnable defaults
 * to Optional.Absent, which the library keeps distinct from Optional.Present(null), and it is
 * passed only to the user field.
 */
@Suppress("NAME_SHADOWING")
data class UserDetailsQuery(
  val timezone: String,
  val isPushEnable: Optional<Boolean?> = Optional.Absent,
) : Query<UserDetailsQuery.Data> {
  /**
   * The identifier, document and name all come from the companion, so two instances with different
   * variables report the same three values.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Passes this instance to the variables adapter, so timezone and isPushEnable are read from the
   * properties at the moment of serialization.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UserDetailsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads and writes a JSON object; the result turns a
   * response into the Data tree below.
   */
  override fun adapter(): Adapter<Data> = UserDetailsQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the selection tree at a field named data of the schema's Query type, taking the child
   * selections from UserDetailsQuerySelections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.miravo.type.Query.type
  ).selections(UserDetailsQuerySelections.__root).build()

  /**
   * Each property matches one top-level field of the document, and any of them may be null. The
   * list fields may also hold null entries, for example userDevices = [null, UserDevice(...)].
   */
  data class Data(
    val user: User?,
    val userDevices: List<UserDevice?>?,
    val userEvent: List<UserEvent?>?,
    val userAction: UserAction?,
    val userOnboarding: UserOnboarding?,
    val routinePreference: RoutinePreference?,
    val deviceOnboarding: List<DeviceOnboarding?>?,
    val attachmentPreference: AttachmentPreference?,
  ) : Query.Data

  data class User(
    val name: String?,
    val email: String,
    val phoneNumber: String?,
    val country: String?,
    val preferredLocale: String?,
    val isPresetsForFtu: Boolean?,
    val isDeviceManageForFtu: Boolean?,
    val gender: Int?,
    val createdAt: String?,
    val isHRDataCollectionAllowed: Boolean?,
    val currentCountry: String?,
  )

  /**
   * devices holds a second level of Device entries under each user device, matching the nested
   * devices selection.
   */
  data class UserDevice(
    val id: Int?,
    val model: String?,
    val collectionId: Int?,
    val deviceName: String?,
    val firmwareVersion: String?,
    val uuid: String?,
    val macAddress: String?,
    val isDefault: Boolean?,
    val routinePreferenceMode: String?,
    val language: String?,
    val modelId: Int?,
    val manufacturerId: Int?,
    val mcuId: Int?,
    val devices: List<Device?>?,
    val appVersion: String?,
  )

  data class Device(
    val id: Int?,
    val firmwareVersion: String?,
    val uuid: String?,
    val macAddress: String?,
    val modelId: Int?,
    val manufacturerId: Int?,
    val mcuId: Int?,
  )

  /**
   * metadata is typed Any?, so whatever value the response adapter produces is held without a
   * fixed shape.
   */
  data class UserEvent(
    val eventId: Int?,
    val metadata: Any?,
    val startDate: String?,
    val isActive: Boolean?,
  )

  data class UserAction(
    val npsPopupDate: String?,
    val npsPopupCount: Int?,
  )

  data class UserOnboarding(
    val gogglesHrDataCollection: Boolean?,
    val apwQuestionsDone: Boolean?,
    val skincareQuestionsDone: Boolean?,
  )

  data class RoutinePreference(
    val stretchEnabled: Boolean?,
    val breakPeriodEnabled: Boolean?,
    val breakPeriodDuration: Int?,
    val soundEnabled: Boolean?,
    val vibrationEnabled: Boolean?,
    val theramindEnabled: Boolean?,
    val ftufCompleted: Boolean?,
    val therafaceBreakPeriodDuration: Int?,
    val therafaceBreakPeriodEnabled: Boolean?,
    val therafaceSoundEnabled: Boolean?,
    val therafaceVibrationEnabled: Boolean?,
    val therafaceRoutineAudioEnabled: Boolean?,
  )

  /**
   * deviceId is non-null, as is User.email; every other property in the tree is nullable.
   */
  data class DeviceOnboarding(
    val deviceId: Int,
    val playedTutorial: List<String?>?,
    val tutorialDNSA: Boolean?,
  )

  data class AttachmentPreference(
    val theragun: Theragun?,
    val recoveryair: Recoveryair?,
  )

  data class Theragun(
    val attachments: List<String?>?,
  )

  data class Recoveryair(
    val attachments: List<String?>?,
    val primary: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "9cd7725cc17591a991e241318981417cd33352640773686a5f722d4ca3e8bbd7"

    // ${'$'} emits a literal dollar sign, since a bare $ would start a Kotlin string template. The
    // text is produced by a getter on each read rather than stored in a field.
    val OPERATION_DOCUMENT: String
      get() =
        "query UserDetails(${'$'}timezone: String!, ${'$'}isPushEnable: Boolean) { user(timezone:" +
        " ${'$'}timezone, isPushEnable: ${'$'}isPushEnable) { name email phoneNumber country" +
        " preferredLocale isPresetsForFtu isDeviceManageForFtu gender createdAt" +
        " isHRDataCollectionAllowed currentCountry } userDevices { id model collectionId" +
        " deviceName firmwareVersion uuid macAddress isDefault routinePreferenceMode language" +
        " modelId manufacturerId mcuId devices { id firmwareVersion uuid macAddress modelId" +
        " manufacturerId mcuId } appVersion } userEvent(timezone: ${'$'}timezone) { eventId" +
        " metadata startDate isActive } userAction { npsPopupDate npsPopupCount } userOnboarding {" +
        " gogglesHrDataCollection apwQuestionsDone skincareQuestionsDone } routinePreference {" +
        " stretchEnabled breakPeriodEnabled breakPeriodDuration soundEnabled vibrationEnabled" +
        " theramindEnabled ftufCompleted therafaceBreakPeriodDuration" +
        " therafaceBreakPeriodEnabled therafaceSoundEnabled therafaceVibrationEnabled" +
        " therafaceRoutineAudioEnabled } deviceOnboarding { deviceId playedTutorial tutorialDNSA }" +
        " attachmentPreference { theragun { attachments } recoveryair { attachments primary } } }"

    // Matches the operation name that follows the query keyword in OPERATION_DOCUMENT.
    const val OPERATION_NAME: String = "UserDetails"
  }
}
