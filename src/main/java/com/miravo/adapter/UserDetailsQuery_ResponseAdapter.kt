/*
 * Converts the JSON response of UserDetailsQuery to and from its Kotlin model classes, with one
 * adapter object per nested object type. Reading starts at Data.fromJson, which hands each
 * top-level field to the matching nested adapter wrapped in obj(), nullable() and list(), so
 * braces, JSON nulls and arrays are handled outside each field loop. Nested adapters such as
 * UserDevice and AttachmentPreference recurse the same way into Device, Theragun and Recoveryair.
 * Every fromJson keeps one local per field, fills it as names arrive in any order, and builds the
 * model once the object ends, while every toJson writes all fields in a fixed order, nulls
 * included. The adapters hold no mutable state; the only shared data are the RESPONSE_NAMES lists,
 * whose positions must match the when branches.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.miravo.UserDetailsQuery

/**
 * Groups the adapters as nested singletons, so callers reach them as
 * UserDetailsQuery_ResponseAdapter.Data, UserDetailsQuery_ResponseAdapter.User and so on; Data
 * handles a whole response and the others are reached from it or from each other.
 */
object UserDetailsQuery_ResponseAdapter {
  /**
   * Reads and writes the root object of the response. It calls neither beginObject nor endObject,
   * so whatever drives it must open and close the object, as obj() does for the nested types.
   */
  object Data : Adapter<UserDetailsQuery.Data> {
    /**
     * A name's position in this list is the number selectName returns, so index 0 is "user" and
     * index 7 is "attachmentPreference". Reordering or inserting here without renumbering the when
     * branches in fromJson would route values into the wrong field.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "user",
      "userDevices",
      "userEvent",
      "userAction",
      "userOnboarding",
      "routinePreference",
      "deviceOnboarding",
      "attachmentPreference",
    )


    /**
     * Loops over the object's names and decodes each value with its adapter, then builds Data from
     * whatever was set. A field that never appears stays null, and a field that appears twice
     * keeps the later value because each branch simply assigns.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.Data {
      // Locals start null so that an absent name leaves its field null; their types match the
      // wrapped adapters used in the branches below.
      var _user: UserDetailsQuery.User? = null
      var _userDevices: List<UserDetailsQuery.UserDevice?>? = null
      var _userEvent: List<UserDetailsQuery.UserEvent?>? = null
      var _userAction: UserDetailsQuery.UserAction? = null
      var _userOnboarding: UserDetailsQuery.UserOnboarding? = null
      var _routinePreference: UserDetailsQuery.RoutinePreference? = null
      var _deviceOnboarding: List<UserDetailsQuery.DeviceOnboarding?>? = null
      var _attachmentPreference: UserDetailsQuery.AttachmentPreference? = null
      // Each branch consumes exactly one value, which keeps the reader positioned on the next
      // name. selectName skips names that are not in the list and returns -1 once the object has
      // no more names, which falls to the else branch and ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null here gives a null User without calling User.fromJson; otherwise obj()
          // opens the nested object, lets User read its names, and closes it again.
          0 -> _user = User.obj().nullable().fromJson(reader, customScalarAdapters)
          // The adapters wrap from the inside out: obj() reads one device object, the first
          // nullable() lets a single element be null, list() reads the array, and the last
          // nullable() lets the whole field be null. For example, "userDevices": null gives null,
          // and [null, {...}] gives a two-element list whose first item is null.
          1 -> _userDevices = UserDevice.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _userEvent = UserEvent.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          3 -> _userAction = UserAction.obj().nullable().fromJson(reader, customScalarAdapters)
          4 -> _userOnboarding = UserOnboarding.obj().nullable().fromJson(reader, customScalarAdapters)
          5 -> _routinePreference = RoutinePreference.obj().nullable().fromJson(reader, customScalarAdapters)
          // Same nesting as userDevices, so deviceOnboarding may be null as a whole or may hold
          // null entries.
          6 -> _deviceOnboarding = DeviceOnboarding.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          7 -> _attachmentPreference = AttachmentPreference.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The arguments are positional, so their order must match the parameters of the Data
      // constructor. All eight may be null, since no field at this level is forced non-null.
      return UserDetailsQuery.Data(_user, _userDevices, _userEvent, _userAction, _userOnboarding, _routinePreference, _deviceOnboarding, _attachmentPreference)
    }

    /**
     * Writes each field as a name followed by its value, in the same order as RESPONSE_NAMES, and
     * writes null values explicitly instead of omitting them. Like fromJson it emits no braces, so
     * the caller must already have opened the object on the writer. The name strings are repeated
     * here rather than taken from RESPONSE_NAMES, so renaming a field means editing both places if
     * the output is to read back.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.Data,
    ) {
      writer.name("user")
      User.obj().nullable().toJson(writer, customScalarAdapters, value.user)

      writer.name("userDevices")
      // Writes null for a null list, otherwise an array in which null entries are written as null
      // and each object goes through UserDevice.toJson wrapped in braces by obj().
      UserDevice.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.userDevices)

      writer.name("userEvent")
      UserEvent.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.userEvent)

      writer.name("userAction")
      UserAction.obj().nullable().toJson(writer, customScalarAdapters, value.userAction)

      writer.name("userOnboarding")
      UserOnboarding.obj().nullable().toJson(writer, customScalarAdapters, value.userOnboarding)

      writer.name("routinePreference")
      RoutinePreference.obj().nullable().toJson(writer, customScalarAdapters, value.routinePreference)

      writer.name("deviceOnboarding")
      DeviceOnboarding.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.deviceOnboarding)

      writer.name("attachmentPreference")
      AttachmentPreference.obj().nullable().toJson(writer, customScalarAdapters, value.attachmentPreference)
    }
  }

  /**
   * Reads and writes one user object; email is the only field here that must be present and
   * non-null.
   */
  object User : Adapter<UserDetailsQuery.User> {
    /**
     * Eleven names with indices 0 to 10, matching the branches in fromJson; "email" sits at index
     * 1.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "name",
      "email",
      "phoneNumber",
      "country",
      "preferredLocale",
      "isPresetsForFtu",
      "isDeviceManageForFtu",
      "gender",
      "createdAt",
      "isHRDataCollectionAllowed",
      "currentCountry",
    )


    /**
     * Decodes each known field into its local and then builds User. Every field except email falls
     * back to null when it is absent or JSON null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.User {
      var _name: String? = null
      var _email: String? = null
      var _phoneNumber: String? = null
      var _country: String? = null
      var _preferredLocale: String? = null
      var _isPresetsForFtu: Boolean? = null
      var _isDeviceManageForFtu: Boolean? = null
      var _gender: Int? = null
      var _createdAt: String? = null
      var _isHRDataCollectionAllowed: Boolean? = null
      var _currentCountry: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // email uses the non-null StringAdapter, so a JSON null here is not stored as null and
          // makes the read fail.
          1 -> _email = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _phoneNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _country = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _preferredLocale = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _isPresetsForFtu = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> _isDeviceManageForFtu = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // gender is kept as the raw integer from the response; this adapter does no mapping to
          // names.
          7 -> _gender = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> _createdAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _isHRDataCollectionAllowed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          10 -> _currentCountry = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // _email!! throws NullPointerException when the response has no "email" name at all, so no
      // User can be built from JSON without an email. The other ten arguments pass through exactly
      // as read.
      return UserDetailsQuery.User(_name, _email!!, _phoneNumber, _country, _preferredLocale, _isPresetsForFtu, _isDeviceManageForFtu, _gender, _createdAt, _isHRDataCollectionAllowed, _currentCountry)
    }

    /**
     * Writes all eleven fields in list order. email goes through the non-null StringAdapter
     * because the model value is passed straight in.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.User,
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("email")
      StringAdapter.toJson(writer, customScalarAdapters, value.email)

      writer.name("phoneNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phoneNumber)

      writer.name("country")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.country)

      writer.name("preferredLocale")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.preferredLocale)

      writer.name("isPresetsForFtu")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPresetsForFtu)

      writer.name("isDeviceManageForFtu")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isDeviceManageForFtu)

      writer.name("gender")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.gender)

      writer.name("createdAt")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdAt)

      writer.name("isHRDataCollectionAllowed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isHRDataCollectionAllowed)

      writer.name("currentCountry")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currentCountry)
    }
  }

  /**
   * Reads and writes one registered device, including a nested list of Device entries; all fifteen
   * fields are optional.
   */
  object UserDevice : Adapter<UserDetailsQuery.UserDevice> {
    /**
     * Fifteen names with indices 0 to 14; "devices" at index 13 is the only one that holds nested
     * objects.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "model",
      "collectionId",
      "deviceName",
      "firmwareVersion",
      "uuid",
      "macAddress",
      "isDefault",
      "routinePreferenceMode",
      "language",
      "modelId",
      "manufacturerId",
      "mcuId",
      "devices",
      "appVersion",
    )


    /**
     * Each field is decoded independently as its name arrives, so the order of names in the JSON
     * does not matter.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.UserDevice {
      var _id: Int? = null
      var _model: String? = null
      var _collectionId: Int? = null
      var _deviceName: String? = null
      var _firmwareVersion: String? = null
      var _uuid: String? = null
      var _macAddress: String? = null
      var _isDefault: Boolean? = null
      var _routinePreferenceMode: String? = null
      var _language: String? = null
      var _modelId: Int? = null
      var _manufacturerId: Int? = null
      var _mcuId: Int? = null
      var _devices: List<UserDetailsQuery.Device?>? = null
      var _appVersion: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _model = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _collectionId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _deviceName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _firmwareVersion = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _macAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _isDefault = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> _routinePreferenceMode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _language = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> _modelId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          11 -> _manufacturerId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          12 -> _mcuId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // Same wrapping as the top-level device lists: the devices field may be null, or an
          // array whose entries are null or Device objects read by Device.fromJson.
          13 -> _devices = Device.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          14 -> _appVersion = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field is forced non-null, so an empty JSON object {} yields a UserDevice whose fifteen
      // properties are all null.
      return UserDetailsQuery.UserDevice(_id, _model, _collectionId, _deviceName, _firmwareVersion, _uuid, _macAddress, _isDefault, _routinePreferenceMode, _language, _modelId, _manufacturerId, _mcuId, _devices, _appVersion)
    }

    /**
     * Writes the fifteen fields in list order, with the nested devices array at the same position
     * (13) it holds in RESPONSE_NAMES.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.UserDevice,
    ) {
      writer.name("id")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("model")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.model)

      writer.name("collectionId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.collectionId)

      writer.name("deviceName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceName)

      writer.name("firmwareVersion")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firmwareVersion)

      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)

      writer.name("macAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.macAddress)

      writer.name("isDefault")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isDefault)

      writer.name("routinePreferenceMode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.routinePreferenceMode)

      writer.name("language")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.language)

      writer.name("modelId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.modelId)

      writer.name("manufacturerId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.manufacturerId)

      writer.name("mcuId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.mcuId)

      writer.name("devices")
      // Each non-null element goes through Device.toJson inside its own braces; null elements are
      // written as null.
      Device.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.devices)

      writer.name("appVersion")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.appVersion)
    }
  }

  /**
   * Reads and writes a nested device entry found inside UserDevice.devices. It repeats seven of
   * UserDevice's names, and every field is optional.
   */
  object Device : Adapter<UserDetailsQuery.Device> {
    /**
     * Indices 0 to 6 must stay in step with the when branches below. The "id" here is matched only
     * against this list, independently of the "id" in UserDevice.RESPONSE_NAMES.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "firmwareVersion",
      "uuid",
      "macAddress",
      "modelId",
      "manufacturerId",
      "mcuId",
    )


    /**
     * Fills seven nullable locals and builds Device once the names run out, so an empty object
     * gives all-null properties.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.Device {
      var _id: Int? = null
      var _firmwareVersion: String? = null
      var _uuid: String? = null
      var _macAddress: String? = null
      var _modelId: Int? = null
      var _manufacturerId: Int? = null
      var _mcuId: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _firmwareVersion = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _macAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _modelId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          5 -> _manufacturerId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          6 -> _mcuId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserDetailsQuery.Device(_id, _firmwareVersion, _uuid, _macAddress, _modelId, _manufacturerId, _mcuId)
    }

    /**
     * Writes the seven fields in list order with explicit nulls, mirroring fromJson.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.Device,
    ) {
      writer.name("id")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("firmwareVersion")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firmwareVersion)

      writer.name("uuid")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)

      writer.name("macAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.macAddress)

      writer.name("modelId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.modelId)

      writer.name("manufacturerId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.manufacturerId)

      writer.name("mcuId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.mcuId)
    }
  }

  /**
   * Reads and writes one event entry; metadata is kept as an untyped value.
   */
  object UserEvent : Adapter<UserDetailsQuery.UserEvent> {
    val RESPONSE_NAMES: List<String> = listOf(
      "eventId",
      "metadata",
      "startDate",
      "isActive",
    )


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.UserEvent {
      var _eventId: Int? = null
      // _metadata is typed Any? because the field may hold any JSON shape.
      var _metadata: Any? = null
      var _startDate: String? = null
      var _isActive: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _eventId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // NullableAnyAdapter reads whatever JSON value is present, whether object, array or
          // scalar, into plain Kotlin values such as maps, lists, strings, numbers and booleans,
          // instead of into a generated type.
          1 -> _metadata = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _startDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _isActive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // startDate stays the raw string from the response; no date parsing happens in this adapter.
      return UserDetailsQuery.UserEvent(_eventId, _metadata, _startDate, _isActive)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.UserEvent,
    ) {
      writer.name("eventId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.eventId)

      writer.name("metadata")
      // The write is driven by the runtime type of metadata. Values of the kinds produced on read,
      // such as maps, lists, strings, numbers, booleans and null, are the ones this adapter
      // handles.
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.metadata)

      writer.name("startDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startDate)

      writer.name("isActive")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isActive)
    }
  }

  /**
   * Reads and writes two optional fields; the date is kept as the raw string with no parsing.
   */
  object UserAction : Adapter<UserDetailsQuery.UserAction> {
    val RESPONSE_NAMES: List<String> = listOf(
      "npsPopupDate",
      "npsPopupCount",
    )


    /**
     * Decodes npsPopupDate as a string and npsPopupCount as an integer; either stays null when
     * absent.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.UserAction {
      var _npsPopupDate: String? = null
      var _npsPopupCount: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _npsPopupDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _npsPopupCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserDetailsQuery.UserAction(_npsPopupDate, _npsPopupCount)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.UserAction,
    ) {
      writer.name("npsPopupDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.npsPopupDate)

      writer.name("npsPopupCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.npsPopupCount)
    }
  }

  /**
   * Reads and writes three optional flags. A missing flag is null rather than false, so callers
   * must choose their own default.
   */
  object UserOnboarding : Adapter<UserDetailsQuery.UserOnboarding> {
    val RESPONSE_NAMES: List<String> = listOf(
      "gogglesHrDataCollection",
      "apwQuestionsDone",
      "skincareQuestionsDone",
    )


    /**
     * Each flag is read with NullableBooleanAdapter, so JSON true, false and null are all
     * accepted.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.UserOnboarding {
      var _gogglesHrDataCollection: Boolean? = null
      var _apwQuestionsDone: Boolean? = null
      var _skincareQuestionsDone: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _gogglesHrDataCollection = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _apwQuestionsDone = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> _skincareQuestionsDone = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserDetailsQuery.UserOnboarding(_gogglesHrDataCollection, _apwQuestionsDone, _skincareQuestionsDone)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.UserOnboarding,
    ) {
      writer.name("gogglesHrDataCollection")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.gogglesHrDataCollection)

      writer.name("apwQuestionsDone")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.apwQuestionsDone)

      writer.name("skincareQuestionsDone")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.skincareQuestionsDone)
    }
  }

  /**
   * Reads and writes twelve optional settings, ten Boolean flags and two integer durations; any
   * that are absent stay null.
   */
  object RoutinePreference : Adapter<UserDetailsQuery.RoutinePreference> {
    /**
     * Indices run from 0 to 11. The two durations sit at 2 and 7 and use NullableIntAdapter; every
     * other position uses NullableBooleanAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "stretchEnabled",
      "breakPeriodEnabled",
      "breakPeriodDuration",
      "soundEnabled",
      "vibrationEnabled",
      "theramindEnabled",
      "ftufCompleted",
      "therafaceBreakPeriodDuration",
      "therafaceBreakPeriodEnabled",
      "therafaceSoundEnabled",
      "therafaceVibrationEnabled",
      "therafaceRoutineAudioEnabled",
    )


    /**
     * Same loop as the other adapters, so an adapter mismatch at index 2 or 7 would misread a
     * duration as a flag or the reverse.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.RoutinePreference {
      var _stretchEnabled: Boolean? = null
      var _breakPeriodEnabled: Boolean? = null
      var _breakPeriodDuration: Int? = null
      var _soundEnabled: Boolean? = null
      var _vibrationEnabled: Boolean? = null
      var _theramindEnabled: Boolean? = null
      var _ftufCompleted: Boolean? = null
      var _therafaceBreakPeriodDuration: Int? = null
      var _therafaceBreakPeriodEnabled: Boolean? = null
      var _therafaceSoundEnabled: Boolean? = null
      var _therafaceVibrationEnabled: Boolean? = null
      var _therafaceRoutineAudioEnabled: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _stretchEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _breakPeriodEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> _breakPeriodDuration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _soundEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> _vibrationEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          5 -> _theramindEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          6 -> _ftufCompleted = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> _therafaceBreakPeriodDuration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> _therafaceBreakPeriodEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          9 -> _therafaceSoundEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          10 -> _therafaceVibrationEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          11 -> _therafaceRoutineAudioEnabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Twelve positional arguments; because most are Boolean?, swapping two of them would still
      // compile, so their order must be checked against the RoutinePreference constructor.
      return UserDetailsQuery.RoutinePreference(_stretchEnabled, _breakPeriodEnabled, _breakPeriodDuration, _soundEnabled, _vibrationEnabled, _theramindEnabled, _ftufCompleted, _therafaceBreakPeriodDuration, _therafaceBreakPeriodEnabled, _therafaceSoundEnabled, _therafaceVibrationEnabled, _therafaceRoutineAudioEnabled)
    }

    /**
     * Writes the twelve settings in list order, with explicit nulls for unset ones.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.RoutinePreference,
    ) {
      writer.name("stretchEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.stretchEnabled)

      writer.name("breakPeriodEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.breakPeriodEnabled)

      writer.name("breakPeriodDuration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.breakPeriodDuration)

      writer.name("soundEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.soundEnabled)

      writer.name("vibrationEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.vibrationEnabled)

      writer.name("theramindEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.theramindEnabled)

      writer.name("ftufCompleted")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.ftufCompleted)

      writer.name("therafaceBreakPeriodDuration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.therafaceBreakPeriodDuration)

      writer.name("therafaceBreakPeriodEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.therafaceBreakPeriodEnabled)

      writer.name("therafaceSoundEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.therafaceSoundEnabled)

      writer.name("therafaceVibrationEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.therafaceVibrationEnabled)

      writer.name("therafaceRoutineAudioEnabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.therafaceRoutineAudioEnabled)
    }
  }

  /**
   * Reads and writes onboarding state for one device; deviceId is its only required field.
   */
  object DeviceOnboarding : Adapter<UserDetailsQuery.DeviceOnboarding> {
    val RESPONSE_NAMES: List<String> = listOf(
      "deviceId",
      "playedTutorial",
      "tutorialDNSA",
    )


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.DeviceOnboarding {
      var _deviceId: Int? = null
      var _playedTutorial: List<String?>? = null
      var _tutorialDNSA: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // IntAdapter is the non-null integer adapter, so a JSON null for deviceId is not
          // accepted here.
          0 -> _deviceId = IntAdapter.fromJson(reader, customScalarAdapters)
          // playedTutorial may be null, or an array of strings whose entries may each be null. No
          // obj() is involved because the elements are scalars.
          1 -> _playedTutorial = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _tutorialDNSA = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // _deviceId!! throws NullPointerException when deviceId never appeared, so each
      // DeviceOnboarding read from JSON carries a deviceId.
      return UserDetailsQuery.DeviceOnboarding(_deviceId!!, _playedTutorial, _tutorialDNSA)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.DeviceOnboarding,
    ) {
      writer.name("deviceId")
      // Written with the non-null IntAdapter, matching the required field read in fromJson.
      IntAdapter.toJson(writer, customScalarAdapters, value.deviceId)

      writer.name("playedTutorial")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.playedTutorial)

      writer.name("tutorialDNSA")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.tutorialDNSA)
    }
  }

  /**
   * Reads and writes a wrapper that holds two optional sub-objects, each decoded by its own
   * adapter below.
   */
  object AttachmentPreference : Adapter<UserDetailsQuery.AttachmentPreference> {
    val RESPONSE_NAMES: List<String> = listOf(
      "theragun",
      "recoveryair",
    )


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.AttachmentPreference {
      var _theragun: UserDetailsQuery.Theragun? = null
      var _recoveryair: UserDetailsQuery.Recoveryair? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null gives a null Theragun; otherwise obj() opens the object and
          // Theragun.fromJson reads its single field.
          0 -> _theragun = Theragun.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> _recoveryair = Recoveryair.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Either sub-object may be null, so an empty attachmentPreference object yields
      // AttachmentPreference(null, null).
      return UserDetailsQuery.AttachmentPreference(_theragun, _recoveryair)
    }

    /**
     * Writes both sub-objects in list order, each wrapped in braces by obj() or written as null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.AttachmentPreference,
    ) {
      writer.name("theragun")
      Theragun.obj().nullable().toJson(writer, customScalarAdapters, value.theragun)

      writer.name("recoveryair")
      Recoveryair.obj().nullable().toJson(writer, customScalarAdapters, value.recoveryair)
    }
  }

  /**
   * Reads and writes an object with one optional field, a nullable list of nullable strings.
   */
  object Theragun : Adapter<UserDetailsQuery.Theragun> {
    val RESPONSE_NAMES: List<String> = listOf(
      "attachments",
    )


    /**
     * With a single name, selectName returns 0 for "attachments" and ends the loop through the
     * else branch once the object runs out, so an empty object {} gives Theragun(null).
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.Theragun {
      var _attachments: List<String?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _attachments = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return UserDetailsQuery.Theragun(_attachments)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.Theragun,
    ) {
      writer.name("attachments")
      // Writes null for a null list, otherwise an array whose null entries are written as null.
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.attachments)
    }
  }

  /**
   * Reads and writes an attachments list like Theragun's, plus a single optional primary string.
   */
  object Recoveryair : Adapter<UserDetailsQuery.Recoveryair> {
    val RESPONSE_NAMES: List<String> = listOf(
      "attachments",
      "primary",
    )


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        UserDetailsQuery.Recoveryair {
      var _attachments: List<String?>? = null
      var _primary: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _attachments = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          1 -> _primary = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // primary and attachments are decoded independently; nothing here checks that primary
      // appears in attachments.
      return UserDetailsQuery.Recoveryair(_attachments, _primary)
    }

    /**
     * Writes attachments, then primary, in list order, each as null when unset.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: UserDetailsQuery.Recoveryair,
    ) {
      writer.name("attachments")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.attachments)

      writer.name("primary")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.primary)
    }
  }
}
