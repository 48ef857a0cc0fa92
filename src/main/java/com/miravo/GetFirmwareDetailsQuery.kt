/*
 * Defines a GraphQL query for Apollo Kotlin that asks for a device's firmware details, with all
 * five filters optional. Apollo takes the text, name and id from the companion constants, writes
 * the arguments through serializeVariables and parses the reply with adapter() into Data. The
 * deviceFirmware result can be one of two types, and __typename selects which nested holder is
 * filled.
 */
package com.miravo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.adapter.GetFirmwareDetailsQuery_ResponseAdapter
import com.miravo.adapter.GetFirmwareDetailsQuery_VariablesAdapter
import com.miravo.selections.GetFirmwareDetailsQuerySelections

/**
 * Optional.Absent means an argument was not supplied, which is distinct from Present(null).
 */
data class GetFirmwareDetailsQuery(
  val model: Optional<String> = Optional.Absent,
  val modelCode: Optional<Int> = Optional.Absent,
  val mcuCode: Optional<Int> = Optional.Absent,
  val manufacturerCode: Optional<Int> = Optional.Absent,
  val locale: Optional<String> = Optional.Absent,
) : Query<GetFirmwareDetailsQuery.Data> {
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Hands this instance to the generated variables adapter, which writes its five fields as the
    // operation's variables.
    GetFirmwareDetailsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetFirmwareDetailsQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the root selection set under the "data" field, built from the generated selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.miravo.type.Query.type
  ).selections(GetFirmwareDetailsQuerySelections.__root).build()

  data class Data(
    val deviceFirmware: DeviceFirmware?,
  ) : Query.Data

  /**
   * onDeviceFirmware is filled when the returned type matches DeviceFirmware, and
   * onGenericResponse when it matches GenericResponse; the other stays null.
   */
  data class DeviceFirmware(
    val __typename: String,
    val onDeviceFirmware: OnDeviceFirmware?,
    val onGenericResponse: OnGenericResponse?,
  )

  data class OnDeviceFirmware(
    val url: String,
    val version: String?,
    val deviceType: String?,
    val deviceModel: String?,
    val releaseNotes: List<String?>?,
  )

  data class OnGenericResponse(
    val statusCode: Int,
    val message: String?,
  )

  companion object {
    /**
     * Returned by id() as the operation's identifier.
     */
    const val OPERATION_ID: String =
        "cb493dd405aff22c36a9390fac2138736e220d13552ac3414d7472b0780ae20f"

    const val OPERATION_NAME: String = "GetFirmwareDetails"

    /**
     * ${'$'} produces a literal dollar sign, so GraphQL variable names are not treated as Kotlin
     * string templates.
     */
    val OPERATION_DOCUMENT: String
      get() = "query GetFirmwareDetails(${'$'}model: String, ${'$'}modelCode: Int, ${'$'}mcuCode: Int, ${'$'}manufacturerCode: Int, ${'$'}locale: String) { deviceFirmware(model: ${'$'}model, modelCode: ${'$'}modelCode, mcuCode: ${'$'}mcuCode, manufacturerCode: ${'$'}manufacturerCode, locale: ${'$'}locale) { __typename ... on DeviceFirmware { url version deviceType deviceModel releaseNotes } ... on GenericResponse { statusCode message } } }"
  }
}
