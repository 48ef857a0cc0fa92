/*
 * Writes a DeviceOnboardingInput as GraphQL variable JSON and refuses to read one. Only name and
 * value pairs are written, so the caller must have opened the enclosing JSON object. The optional
 * fields are emitted only when Present and are skipped entirely when Absent.
 */
package com.miravo.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.miravo.type.DeviceOnboardingInput

object DeviceOnboardingInput_InputAdapter : Adapter<DeviceOnboardingInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeviceOnboardingInput {
    // Input types only travel from client to server, so any attempt to parse one fails at once.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DeviceOnboardingInput
  ) {
    // deviceId is a plain Int, not an Optional, so it is written on every call, even when every
    // optional field is Absent.
    writer.name("deviceId")
    com.apollographql.apollo3.api.IntAdapter.toJson(writer, customScalarAdapters,
        value.deviceId)
    // playedTutorial is a list of non-null strings, and the adapter has no nullable() step, so a
    // Present value must hold a non-null list.
    if (value.playedTutorial is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("playedTutorial")
      com.apollographql.apollo3.api.StringAdapter.list().present().toJson(writer, customScalarAdapters, value.playedTutorial)
    }
    if (value.tutorialDNSA is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("tutorialDNSA")
      com.apollographql.apollo3.api.BooleanAdapter.present().toJson(writer, customScalarAdapters, value.tutorialDNSA)
    }
    if (value.deviceModel is com.apollographql.apollo3.api.Optional.Present) {
      writer.name("deviceModel")
      com.apollographql.apollo3.api.StringAdapter.present().toJson(writer, customScalarAdapters, value.deviceModel)
    }
  }
}
