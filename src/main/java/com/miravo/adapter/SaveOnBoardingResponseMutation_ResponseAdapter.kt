/*
 * Converts the JSON response of SaveOnBoardingResponseMutation to and from its Data and
 * SaveDeviceOnboarding types, the same shape as the NPS mutation under a different field name.
 * Data handles the saveDeviceOnboarding key and passes the nested object to SaveDeviceOnboarding.
 * That object is wrapped with obj().nullable(), so a null passes through unchanged.
 * SaveDeviceOnboarding holds an Int status code and an optional message.
 */
package com.miravo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.miravo.SaveOnBoardingResponseMutation

object SaveOnBoardingResponseMutation_ResponseAdapter {
  object Data : Adapter<SaveOnBoardingResponseMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("saveDeviceOnboarding")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveOnBoardingResponseMutation.Data {
      // Starts as null, so an absent or null saveDeviceOnboarding key yields a Data with a null
      // field rather than an error.
      var _saveDeviceOnboarding: SaveOnBoardingResponseMutation.SaveDeviceOnboarding? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _saveDeviceOnboarding = SaveDeviceOnboarding.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@loop
        }
      }
      return SaveOnBoardingResponseMutation.Data(
        saveDeviceOnboarding = _saveDeviceOnboarding
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveOnBoardingResponseMutation.Data
    ) {
      // Always writes the key, emitting JSON null when saveDeviceOnboarding is null, so the output
      // carries the same keys as the Data type.
      writer.name("saveDeviceOnboarding")
      SaveDeviceOnboarding.obj().nullable().toJson(writer,
          customScalarAdapters, value.saveDeviceOnboarding)
    }
  }

  object SaveDeviceOnboarding : Adapter<SaveOnBoardingResponseMutation.SaveDeviceOnboarding> {
    val RESPONSE_NAMES: List<String> = listOf("statusCode", "message")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveOnBoardingResponseMutation.SaveDeviceOnboarding {
      var _statusCode: Int? = null
      var _message: String? = null
      // Each pass reads one listed field, and a repeated key overwrites the earlier value. The
      // loop ends when selectName yields an index with no branch below.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _statusCode = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // If statusCode never appeared, _statusCode!! throws NullPointerException, so a response
      // without it fails to parse. A missing message simply stays null.
      return SaveOnBoardingResponseMutation.SaveDeviceOnboarding(
        statusCode = _statusCode!!,
        message = _message
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveOnBoardingResponseMutation.SaveDeviceOnboarding
    ) {
      // Writes statusCode and then message, matching the order of RESPONSE_NAMES.
      writer.name("statusCode")
      IntAdapter.toJson(writer, customScalarAdapters, value.statusCode)

      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
