/*
 * Variables adapter for SaveNPSResponseMutation under Apollo's Adapter contract. Only toJson does
 * work: it writes the input field and passes the value to the generated NPSInput adapter. fromJson
 * cannot be used.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.SaveNPSResponseMutation
import com.miravo.type.adapter.NPSInput_InputAdapter

/**
 * Writes the one variable, input, as an NPSInput object.
 */
object SaveNPSResponseMutation_VariablesAdapter : Adapter<SaveNPSResponseMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveNPSResponseMutation {
    // Variables are only ever written, so any attempt to read them throws IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SaveNPSResponseMutation,
  ) {
    writer.name("input")
    // obj() wraps the input adapter so that its fields are written inside a JSON object placed
    // after the input name.
    NPSInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
