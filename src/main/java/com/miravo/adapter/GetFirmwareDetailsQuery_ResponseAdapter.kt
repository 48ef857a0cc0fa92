/*
 * Converts the JSON response of the firmware-details query into GetFirmwareDetailsQuery models and
 * back, one adapter object per model. Data reads the nullable "deviceFirmware" field through
 * DeviceFirmware. DeviceFirmware first reads only "__typename" and then, for whichever of
 * OnDeviceFirmware and OnGenericResponse the type name matches, rewinds the reader and reparses
 * the same JSON object with that adapter. Each fromJson loops over selectName until it returns an
 * index outside its RESPONSE_NAMES list, so field order in the JSON does not matter.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.miravo.GetFirmwareDetailsQuery

object GetFirmwareDetailsQuery_ResponseAdapter {
  object Data : Adapter<GetFirmwareDetailsQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetFirmwareDetailsQuery.Data {
      var _deviceFirmware: GetFirmwareDetailsQuery.DeviceFirmware? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) requests a buffered reader for the nested object, which the rewind calls in
          // DeviceFirmware rely on; nullable() turns a JSON null into a null deviceFirmware.
          0 -> _deviceFirmware = DeviceFirmware.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetFirmwareDetailsQuery.Data(
        deviceFirmware = _deviceFirmware
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetFirmwareDetailsQuery.Data) {
      writer.name("deviceFirmware")
      // Writes the field name before the value; a null deviceFirmware is written as a JSON null.
      DeviceFirmware.obj(true).nullable().toJson(writer, customScalarAdapters, value.deviceFirmware)
    }

    val RESPONSE_NAMES: List<String> = listOf("deviceFirmware")
  }

  object DeviceFirmware : Adapter<GetFirmwareDetailsQuery.DeviceFirmware> {
    /**
     * Parses the same object up to three times: once for the type name, then once per matching
     * type condition.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetFirmwareDetailsQuery.DeviceFirmware {
      var __typename: String? = null
      var onDeviceFirmware: GetFirmwareDetailsQuery.OnDeviceFirmware? = null
      var onGenericResponse: GetFirmwareDetailsQuery.OnGenericResponse? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without a type name, no branch could be chosen, so parsing stops here with an
      // IllegalStateException.
      checkNotNull(__typename) {
        "__typename was not found"
      }
      // Evaluates to true only when __typename names a type in the given set. For example,
      // "DeviceFirmware" sets onDeviceFirmware and leaves onGenericResponse null.
      if (possibleTypes("DeviceFirmware").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // The first pass has already consumed the object's fields, so the reader goes back to the
        // start of the object before the fragment adapter reads it again.
        reader.rewind()
        onDeviceFirmware = OnDeviceFirmware.fromJson(reader, customScalarAdapters)
      }

      if (possibleTypes("GenericResponse").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        onGenericResponse = OnGenericResponse.fromJson(reader, customScalarAdapters)
      }

      return GetFirmwareDetailsQuery.DeviceFirmware(
        __typename = __typename,
        onDeviceFirmware = onDeviceFirmware,
        onGenericResponse = onGenericResponse
      )
    }

    /**
     * Writes the type name and then the fields of each non-null fragment into the same JSON
     * object, so the output is flat, as fromJson expects.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetFirmwareDetailsQuery.DeviceFirmware) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onDeviceFirmware?.let { OnDeviceFirmware.toJson(writer, customScalarAdapters, it) }
      value.onGenericResponse?.let { OnGenericResponse.toJson(writer, customScalarAdapters, it) }
    }

    /**
     * Only "__typename" is matched on the first pass; the other fields are left for the fragment
     * adapters.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  object OnDeviceFirmware : Adapter<GetFirmwareDetailsQuery.OnDeviceFirmware> {
    /**
     * Fields that never appear stay null; "url" is mandatory, and a response without it fails with
     * a NullPointerException at construction.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetFirmwareDetailsQuery.OnDeviceFirmware {
      var _url: String? = null
      var _version: String? = null
      var _deviceType: String? = null
      var _deviceModel: String? = null
      var _releaseNotes: List<String?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _url = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _version = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _deviceType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _deviceModel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Both the list and each of its entries may be null.
          4 -> _releaseNotes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetFirmwareDetailsQuery.OnDeviceFirmware(
        url = _url!!,
        version = _version,
        deviceType = _deviceType,
        deviceModel = _deviceModel,
        releaseNotes = _releaseNotes
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetFirmwareDetailsQuery.OnDeviceFirmware) {
      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("version")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.version)
      writer.name("deviceType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceType)
      writer.name("deviceModel")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceModel)
      writer.name("releaseNotes")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.releaseNotes)
    }

    val RESPONSE_NAMES: List<String> = listOf("url", "version", "deviceType", "deviceModel", "releaseNotes")
  }

  object OnGenericResponse : Adapter<GetFirmwareDetailsQuery.OnGenericResponse> {
    /**
     * "statusCode" is mandatory and fails at the !! below if absent, while a missing "message"
     * simply stays null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetFirmwareDetailsQuery.OnGenericResponse {
      var _statusCode: Int? = null
      var _message: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _statusCode = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetFirmwareDetailsQuery.OnGenericResponse(
        statusCode = _statusCode!!,
        message = _message
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetFirmwareDetailsQuery.OnGenericResponse) {
      writer.name("statusCode")
      IntAdapter.toJson(writer, customScalarAdapters, value.statusCode)
      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
    }

    /**
     * The order of the names must match the when branches above: index 0 is "statusCode" and index
     * 1 is "message".
     */
    val RESPONSE_NAMES: List<String> = listOf("statusCode", "message")
  }
}
