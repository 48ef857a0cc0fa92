/*
 * Serializes UserDetailsQuery's variables for Apollo. toJson always writes timezone. It then
 * writes isPushEnable only when the caller set it, and fromJson throws because variables are never
 * parsed back.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.miravo.UserDetailsQuery

/**
 * Writes the query variables: timezone always, isPushEnable only when its Optional is Present.
 */
object UserDetailsQuery_VariablesAdapter : Adapter<UserDetailsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserDetailsQuery {
    // Reading variables is unsupported, so every call throws IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UserDetailsQuery,
  ) {
    writer.name("timezone")
    // timezone uses the non-null StringAdapter, so it is always written.
    StringAdapter.toJson(writer, customScalarAdapters, value.timezone)
    // When isPushEnable is Absent, neither its name nor its value is written. Present(null) still
    // writes the name followed by a JSON null.
    if (value.isPushEnable is Optional.Present) {
      writer.name("isPushEnable")
      // present() unwraps the Optional.Present, and NullableBooleanAdapter then writes true, false
      // or null.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isPushEnable)
    }
  }
}
