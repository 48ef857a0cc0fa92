/*
 * Serializes SaveOnBoardingResponseMutation's variables for Apollo. toJson writes the name input
 * and then hands value.input to the DeviceOnboardingInput adapter. Reading is not supported, so
 * fromJson always throws.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.SaveOnBoardingResponseMutation
import com.miravo.type.adapter.DeviceOnboardingInput_InputAdapter

/**
 * Writes the one variable, input, as a DeviceOnboardingInput object.
 */
object SaveOnBoardingResponseMutation_VariablesAdapter : Adapter<SaveOnBoardingResponseMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SaveOnBoardingResponseMutation {
    // This adapter serves only outgoing variables. Parsing them back from JSON throws
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SaveOnBoardingResponseMutation,
  ) {
    writer.name("input")
    // obj() makes the nested adapter open and close a JSON object around the input's fields.
    DeviceOnboardingInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
