/*
 * Describes the SaveNPSResponse GraphQL mutation for the Apollo Kotlin runtime. It sends one
 * NPSInput as the non-null $input variable to saveNPS and reads back a statusCode and an optional
 * message. id, document and name each return a companion constant. serializeVariables passes this
 * whole instance to the generated variables adapter, and adapter() and rootField() give the
 * runtime the parser and the selection tree for the response's data object.
 */
package com.miravo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.adapter.SaveNPSResponseMutation_ResponseAdapter
import com.miravo.adapter.SaveNPSResponseMutation_VariablesAdapter
import com.miravo.selections.SaveNPSResponseMutationSelections
import com.miravo.type.NPSInput

data class SaveNPSResponseMutation(
  val input: NPSInput,
) : Mutation<SaveNPSResponseMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    SaveNPSResponseMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated Data adapter so the runtime can read the response's data JSON object
   * into a Data instance.
   */
  override fun adapter(): Adapter<Data> = SaveNPSResponseMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.miravo.type.Mutation.type
    )
    .selections(SaveNPSResponseMutationSelections.__root)
    .build()

  /**
   * saveNPS is nullable, so callers must check for null before reading statusCode or message.
   */
  data class Data(
    val saveNPS: SaveNPS?,
  ) : Mutation.Data

  data class SaveNPS(
    val statusCode: Int,
    val message: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "1564cc84d72a736bea830686a54c560811d1a3752a5b9799f3559fd937923723"

    val OPERATION_DOCUMENT: String = "mutation SaveNPSResponse(${'$'}input: NPSInput!) { saveNPS(input: ${'$'}input) { statusCode message } }"

    const val OPERATION_NAME: String = "SaveNPSResponse"
  }
}
