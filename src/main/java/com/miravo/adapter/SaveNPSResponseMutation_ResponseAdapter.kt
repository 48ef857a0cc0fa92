/*
 * Converts the JSON response of SaveNPSResponseMutation to and from its Data and SaveNPS types.
 * Data.fromJson reads the saveNPS field and passes its object to SaveNPS.fromJson through
 * obj().nullable(), so a JSON null yields a null saveNPS. SaveNPS then reads statusCode and
 * message. The toJson methods mirror this, writing every field in the order of RESPONSE_NAMES.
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
import com.miravo.SaveNPSResponseMutation

object SaveNPSResponseMutation_ResponseAdapter {
  object Data : Adapter<SaveNPSResponseMutation.Data> {
    /**
     * selectName returns positions in this list, and those positions are what the when branches
     * match.
     */
    val RESPONSE_NAMES: List<String> = listOf("saveNPS")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveNPSResponseMutation.Data {
      var _saveNPS: SaveNPSResponseMutation.SaveNPS? = null
      // Reads names until selectName returns an index with no branch below, so fields may arrive
      // in any order. A missing saveNPS stays null.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _saveNPS = SaveNPS.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break@loop
        }
      }
      return SaveNPSResponseMutation.Data(
        saveNPS = _saveNPS
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveNPSResponseMutation.Data
    ) {
      writer.name("saveNPS")
      SaveNPS.obj().nullable().toJson(writer, customScalarAdapters,
          value.saveNPS)
    }
  }

  object SaveNPS : Adapter<SaveNPSResponseMutation.SaveNPS> {
    val RESPONSE_NAMES: List<String> = listOf("statusCode", "message")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveNPSResponseMutation.SaveNPS {
      var _statusCode: Int? = null
      var _message: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _statusCode = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // statusCode is non-null in the model, so a response without it makes !! throw
      // NullPointerException. message may be absent or null.
      return SaveNPSResponseMutation.SaveNPS(
        statusCode = _statusCode!!,
        message = _message
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveNPSResponseMutation.SaveNPS
    ) {
      writer.name("statusCode")
      IntAdapter.toJson(writer, customScalarAdapters, value.statusCode)

      writer.name("message")
      // A null message is written as JSON null rather than left out.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
