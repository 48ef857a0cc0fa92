/*
 * Writes the variables of a GetFirmwareDetailsQuery as JSON name/value pairs for a request, and
 * refuses to read them back. Each of the five optional inputs is written only when it is present.
 * Strings go through StringAdapter and codes through IntAdapter, each wrapped with present() so
 * the Optional.Present value is unwrapped before it is written.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.miravo.GetFirmwareDetailsQuery

object GetFirmwareDetailsQuery_VariablesAdapter : Adapter<GetFirmwareDetailsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetFirmwareDetailsQuery {
    // Parsing is not supported: every call fails with IllegalStateException, so this adapter is
    // used only through toJson.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: GetFirmwareDetailsQuery,
  ) {
    // There is no beginObject or endObject here, so the caller must already have opened the
    // enclosing object. An Absent input is skipped entirely rather than written as null. For
    // example, if only model and locale are present, the output holds just those two names.
    if (value.model is Optional.Present) {
      writer.name("model")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.model as Optional.Present)
    }
    if (value.modelCode is Optional.Present) {
      writer.name("modelCode")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.modelCode as Optional.Present)
    }
    if (value.mcuCode is Optional.Present) {
      writer.name("mcuCode")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.mcuCode as Optional.Present)
    }
    if (value.manufacturerCode is Optional.Present) {
      writer.name("manufacturerCode")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.manufacturerCode as Optional.Present)
    }
    if (value.locale is Optional.Present) {
      writer.name("locale")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.locale as Optional.Present)
    }
  }
}
