/*
 * Writes an NPSInput as GraphQL variable JSON for sending and rejects any attempt to read one
 * back. Each field is an Optional and is checked in turn. An Absent field writes no key at all. A
 * Present field is unwrapped by present() and handed to a nullable adapter, so Present(null) still
 * writes an explicit JSON null. Only name and value pairs are written, so the caller opens and
 * closes the enclosing object.
 */
package com.miravo.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.miravo.type.NPSInput

object NPSInput_InputAdapter : Adapter<NPSInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NPSInput {
    // Input types never come back from the server, so reading one is treated as a programming
    // error and throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: NPSInput
  ) {
    // No field here is required, so an NPSInput with every field Absent writes no keys. For
    // example, npsRank Absent writes nothing, Present(null) writes "npsRank": null and Present(9)
    // writes "npsRank": 9.
    if (value.npsRank is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("npsRank")
      // NullableIntAdapter accepts the null inside Present(null); the other fields below follow
      // the same pattern with NullableStringAdapter.
      com.apollographql.apollo3.api.NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.npsRank)
    }
    if (value.appVersion is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("appVersion")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.appVersion)
    }
    if (value.phoneType is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("phoneType")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.phoneType)
    }
    if (value.osVersion is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("osVersion")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.osVersion)
    }
    if (value.phoneModel is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("phoneModel")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.phoneModel)
    }
    if (value.primaryDeviceModel is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("primaryDeviceModel")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.primaryDeviceModel)
    }
    if (value.primaryDeviceGeneration is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("primaryDeviceGeneration")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.primaryDeviceGeneration)
    }
    if (value.primaryDeviceFirmwareVersion is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("primaryDeviceFirmwareVersion")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.primaryDeviceFirmwareVersion)
    }
    // Present(null) writes null, and Present(listOf("a", "b")) writes ["a","b"]; the elements
    // themselves go through StringAdapter and so must not be null.
    if (value.otherDevices is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("otherDevices")
      // Unlike the other fields, otherDevices is a list; the list may be null.
      com.apollographql.apollo3.api.StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.otherDevices)
    }
    if (value.country is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("country")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.country)
    }
    if (value.appLanguage is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("appLanguage")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.appLanguage)
    }
    // Keys are written in this fixed order, and feedback is always the last key when present.
    if (value.feedback is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("feedback")
      com.apollographql.apollo3.api.NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.feedback)
    }
  }
}
