/*
 * Describes the SaveOnBoardingResponse GraphQL mutation. It sends a DeviceOnboardingInput as
 * $input to saveDeviceOnboarding and parses a statusCode plus an optional message. It follows the
 * same shape as the NPS mutation, and only its input type, result field and constants differ. The
 * runtime calls serializeVariables to write the request variables, then uses adapter() and
 * rootField() to turn the returned data object into Data.
 */
package com.miravo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.miravo.adapter.SaveOnBoardingResponseMutation_ResponseAdapter
import com.miravo.adapter.SaveOnBoardingResponseMutation_VariablesAdapter
import com.miravo.selections.SaveOnBoardingResponseMutationSelections
import com.miravo.type.DeviceOnboardingInput

data class SaveOnBoardingResponseMutation(
  val input: DeviceOnboardingInput,
) : Mutation<SaveOnBoardingResponseMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // The variables adapter receives the whole mutation instance rather than just input, and
    // writes its fields as the JSON variables object.
    SaveOnBoardingResponseMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = SaveOnBoardingResponseMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.miravo.type.Mutation.type
    )
    .selections(SaveOnBoardingResponseMutationSelections.__root)
    .build()

  /**
   * saveDeviceOnboarding is nullable, so a Data with no result object is possible and callers must
   * check before reading statusCode.
   */
  data class Data(
    val saveDeviceOnboarding: SaveDeviceOnboarding?,
  ) : Mutation.Data

  data class SaveDeviceOnboarding(
    val statusCode: Int,
    val message: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "c21dc3f70f4ac77b7866e4e04f989baf32684b92b829a982a10d6eadfb7664b1"

    /**
     * ${'$'} yields a literal dollar sign, so $input reaches the server as a GraphQL variable
     * instead of being read as a Kotlin string template.
     */
    val OPERATION_DOCUMENT: String = "mutation SaveOnBoardingResponse(${'$'}input: DeviceOnboardingInput!) { saveDeviceOnboarding(input: ${'$'}input) { statusCode message } }"

    const val OPERATION_NAME: String = "SaveOnBoardingResponse"
  }
}
